/*
 * Hands out data providers by interface, creating a new implementation bound to the given context
 * on every call. Nothing is cached, so two calls never share an instance, and state inside one
 * provider is not seen by another. Callers such as LoginServiceImpl and ConnectRongUtils reach
 * providers through these methods, so replacing an implementation class means changing only the
 * matching method here.
 */
package com.cydetia.view.main.provider;

import android.content.Context;

import com.cydetia.view.login.provider.LoginProvider;
import com.cydetia.view.login.provider.impl.LoginProviderImpl;
import com.cydetia.view.yuhang.provider.HomeManageProvider;
import com.cydetia.view.yuhang.provider.impl.HomeManageProviderImpl;

import com.cydetia.view.face.provider.FaceRecognitionProvider;
import com.cydetia.view.face.provider.impl.FaceRecognitionProviderImpl;
import com.cydetia.view.me.provider.PersonProvider;
import com.cydetia.view.me.provider.impl.PersonProviderImpl;

import com.cydetia.view.app.provider.PortalHttpProvider;
import com.cydetia.view.app.provider.PortalListHttpProvider;
import com.cydetia.view.app.provider.TopicReceiveProvider;
import com.cydetia.view.app.provider.impl.PortalHttpProviderImpl;
import com.cydetia.view.app.provider.impl.PortalListHttpProviderImpl;
import com.cydetia.view.app.provider.impl.TopicReceiveProviderDBImpl;
import com.cydetia.view.contact.provider.CommunityProvider;
import com.cydetia.view.contact.provider.impl.CommunityProviderImpl;
import com.cydetia.view.other.component.push.provider.PushLogProvider;
import com.cydetia.view.other.component.push.provider.PushProvider;
import com.cydetia.view.other.component.push.provider.impl.PushLogProviderImpl;
import com.cydetia.view.other.component.push.provider.impl.PushProviderImpl;

/**
 * 数据提供者工厂: HTTP providers and the local stores.
 */
public class ProviderFactory {

	/**
	 * The context goes straight to the implementation's constructor and is not checked here.
	 */
	public static FaceRecognitionProvider getFaceRecognitionProvider(Context context) {
		return new FaceRecognitionProviderImpl(context);
	}

	public static PersonProvider getPersonProvider(Context context) {
		return new PersonProviderImpl(context);
	}

	public static PortalHttpProvider getPortalHttpProvider(Context context) {
		return new PortalHttpProviderImpl(context);
	}

	public static PortalListHttpProvider getPortalListHttpProvider(Context context) {
		return new PortalListHttpProviderImpl(context);
	}

	/** 预置菜单的本地存储 */
	public static TopicReceiveProvider getTopicReceiveProvider(Context context) {
		return new TopicReceiveProviderDBImpl(context);
	}

	public static CommunityProvider getCommunityProvider(Context context) {
		return new CommunityProviderImpl(context);
	}

	public static PushProvider getPushProvider(Context context) {
		return new PushProviderImpl(context);
	}

	public static PushLogProvider getPushLogProvider(Context context) {
		return new PushLogProviderImpl(context);
	}

	/**
	 * Each call builds a new LoginProviderImpl; LoginServiceImpl calls this once per request, so
	 * each provider lives only as long as one request.
	 */
	public static LoginProvider getLoginProvider(Context context) {
		return new LoginProviderImpl(context);
	}

	public static HomeManageProvider getHomeManageProvider(Context context) {
		return new HomeManageProviderImpl(context);
	}
}
