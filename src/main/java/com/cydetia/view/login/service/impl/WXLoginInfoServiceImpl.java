/*
 * Exchanges a WeChat authorization code for the bound account in a background MAsyncTask and
 * passes the parsed MReturnWXUser to the caller's handler. Unlike LoginServiceImpl.login it writes
 * nothing to the cache, so the caller must act on the returned account or message.
 */
package com.cydetia.view.login.service.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.view.login.model.MReturnWXUser;
import com.cydetia.view.login.model.WXUserInfo;
import com.cydetia.view.login.service.WXLoginInfoService;
import com.cydetia.view.main.provider.ProviderFactory;

public class WXLoginInfoServiceImpl extends BaseService implements WXLoginInfoService {

	public WXLoginInfoServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void getWXLoginInfo(final String code, DataCallbackHandler<Void, Void, MReturnWXUser<WXUserInfo>> handler) {
		new MAsyncTask<Void, Void, MReturnWXUser<WXUserInfo>>(handler) {
			@Override
			protected MReturnWXUser<WXUserInfo> doBackground(Void... params) {
				// A new provider is made for each request.
				return ProviderFactory.getLoginProvider(mContext).getWXLoginInfo(code);
			}
		}.execute();
	}
}
