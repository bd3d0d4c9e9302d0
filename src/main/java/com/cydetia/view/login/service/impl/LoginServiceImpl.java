/*
 * Wraps each LoginProvider call in an MAsyncTask, so the network work runs in doBackground and the
 * outcome goes to the caller's DataCallbackHandler. Each request builds its provider anew from
 * ProviderFactory. login is the only method that also writes the cache: after the server accepts
 * the credentials, it stores the token, person ID, community ID and community name before
 * returning the card. uploadUserInfoToBugly runs on the calling thread and just tags crash
 * reports.
 */
package com.cydetia.view.login.service.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.mobile.esn.model.personInfo.MPersonCard;
import com.cydetia.view.login.provider.LoginProvider;
import com.cydetia.view.login.service.LoginService;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.tencent.bugly.crashreport.CrashReport;

public class LoginServiceImpl extends BaseService implements LoginService {

	public LoginServiceImpl(Context context) {
		super(context);
	}

	/**
	 * Returns a fresh LoginProviderImpl each time; no provider is kept between calls.
	 */
	private LoginProvider provider() {
		return ProviderFactory.getLoginProvider(mContext);
	}

	@Override
	public void login(final String username, final String password, final String communityID,
			DataCallbackHandler<Void, Void, MPersonCard> handler) {
		new MAsyncTask<Void, Void, MPersonCard>(handler) {
			@Override
			protected MPersonCard doBackground(Void... params) {
				// If this call throws, the cache writes below never run, so a failed login leaves
				// the cached session as it was.
				MPersonCard card = provider().login(username, password, communityID);
				// The HTTP layer sends this session from now on.
				DJCacheUtil.keep("token", card.getToken());
				DJCacheUtil.keep("personID", card.getpID());
				DJCacheUtil.keepCommunityID(card.getcID());
				DJCacheUtil.keep("communityName", card.getcName());
				return card;
			}
		}.execute();
	}

	@Override
	public void sendVcode(final String phone, DataCallbackHandler<Void, Void, MReturnData<String>> handler) {
		new MAsyncTask<Void, Void, MReturnData<String>>(handler) {
			@Override
			protected MReturnData<String> doBackground(Void... params) {
				return provider().sendVcode(phone);
			}
		}.execute();
	}

	@Override
	public void regByVcode(final String phone, final String vcode,
			DataCallbackHandler<Void, Void, MReturnData<String>> handler) {
		new MAsyncTask<Void, Void, MReturnData<String>>(handler) {
			@Override
			protected MReturnData<String> doBackground(Void... params) {
				return provider().regByVcode(phone, vcode);
			}
		}.execute();
	}

	@Override
	public void sendImageVCode(final String phone, final String imageVcode,
			DataCallbackHandler<Void, Void, MReturnData<String>> handler) {
		new MAsyncTask<Void, Void, MReturnData<String>>(handler) {
			@Override
			protected MReturnData<String> doBackground(Void... params) {
				return provider().sendImageVCode(phone, imageVcode);
			}
		}.execute();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void phoneVerify(final String username, DataCallbackHandler<Void, Void, MReturnData> handler) {
		new MAsyncTask<Void, Void, MReturnData>(handler) {
			@Override
			protected MReturnData doBackground(Void... params) {
				return provider().phoneVerify(username);
			}
		}.execute();
	}

	@Override
	public void uploadUserInfoToBugly(String userName, String loginWay) {
		// Sets the Bugly user ID to userName and records the login way as user data "loginWay",
		// for example "vCode" after an SMS-code login.
		CrashReport.setUserId(mContext, userName);
		CrashReport.putUserData(mContext, "loginWay", loginWay);
	}
}
