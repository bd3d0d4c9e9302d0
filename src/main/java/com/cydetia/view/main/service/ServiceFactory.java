/*
 * Creates the service layer by interface. Each method builds a new implementation bound to the
 * given context, with no caching, so two calls yield two independent services. Services such as
 * LoginServiceImpl in turn get their providers from ProviderFactory, which gives a chain from
 * screen to service to provider.
 */
package com.cydetia.view.main.service;

import android.content.Context;

import com.cydetia.view.login.service.LoginService;
import com.cydetia.view.login.service.WXLoginInfoService;
import com.cydetia.view.login.service.impl.LoginServiceImpl;
import com.cydetia.view.login.service.impl.WXLoginInfoServiceImpl;
import com.cydetia.view.yuhang.service.HomeManageService;
import com.cydetia.view.yuhang.service.impl.HomeManageServiceImpl;

import com.cydetia.view.face.service.FaceRecognitionService;
import com.cydetia.view.face.service.impl.FaceRecognitionServiceImpl;
import com.cydetia.view.me.service.PersonService;
import com.cydetia.view.me.service.impl.PersonServiceImpl;

import com.cydetia.view.app.service.PortalService;
import com.cydetia.view.app.service.impl.PortalServiceImpl;
import com.cydetia.view.contact.service.CommunityService;
import com.cydetia.view.contact.service.impl.CommunityServiceImpl;
import com.cydetia.view.other.component.push.service.PushLogService;
import com.cydetia.view.other.component.push.service.PushService;
import com.cydetia.view.other.component.push.service.impl.PushLogServiceImpl;
import com.cydetia.view.other.component.push.service.impl.PushServiceImpl;

/**
 * 服务工厂: each call gives a service bound to the context.
 */
public class ServiceFactory {

	public static FaceRecognitionService getFaceRecognitionService(Context context) {
		return new FaceRecognitionServiceImpl(context);
	}

	public static PersonService getPersonService(Context context) {
		return new PersonServiceImpl(context);
	}

	public static PortalService getPortalService(Context context) {
		return new PortalServiceImpl(context);
	}

	public static CommunityService getCommunityService(Context context) {
		return new CommunityServiceImpl(context);
	}

	public static PushService getPushService(Context context) {
		return new PushServiceImpl(context);
	}

	public static PushLogService getPushLogService(Context context) {
		return new PushLogServiceImpl(context);
	}

	/**
	 * Returns a new LoginServiceImpl, whose calls run in background tasks and report through the
	 * DataCallbackHandler passed to each method.
	 */
	public static LoginService getLoginService(Context context) {
		return new LoginServiceImpl(context);
	}

	/**
	 * WeChat login lookup is a separate service from LoginService, but both reach the same
	 * LoginProvider through ProviderFactory.
	 */
	public static WXLoginInfoService getWXLoginInfoService(Context context) {
		return new WXLoginInfoServiceImpl(context);
	}

	public static HomeManageService getHomeManageService(Context context) {
		return new HomeManageServiceImpl(context);
	}
}
