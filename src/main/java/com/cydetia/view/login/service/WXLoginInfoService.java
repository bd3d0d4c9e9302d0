package com.cydetia.view.login.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.view.login.model.MReturnWXUser;
import com.cydetia.view.login.model.WXUserInfo;

/**
 * 微信登录信息服务
 */
public interface WXLoginInfoService {

	/** 用微信授权码换取绑定的账号 (or the page that binds a phone) */
	void getWXLoginInfo(String code, DataCallbackHandler<Void, Void, MReturnWXUser<WXUserInfo>> handler);
}
