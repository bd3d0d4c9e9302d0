/*
 * Fetches the instant-messaging token in a background task and stores it in the cache under
 * "imToken". The task gets a null handler and returns null, so other code can reach the token only
 * through that cached value.
 */
package com.cydetia.view.im.util;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.other.cache.DJCacheUtil;

/**
 * 即时通讯连接
 */
public class ConnectRongUtils {

	/** 获取IM的Token from the server and keep it ("imToken"). */
	public static void getTheIMToken(final Context context) {
		new MAsyncTask<Void, Void, Void>(null) {
			@Override
			protected Void doBackground(Void... params) {
				DJCacheUtil.keep("imToken", ProviderFactory.getLoginProvider(context).getIMToken());
				return null;
			}
		}.execute();
	}
}
