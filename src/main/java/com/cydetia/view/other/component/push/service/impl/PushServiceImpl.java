/*
 * Runs each push-device registration or removal on its own background MAsyncTask. Inside the task
 * it calls the push provider from ProviderFactory with the device token. Any outcome goes to the
 * handler given to MAsyncTask.
 */
package com.cydetia.view.other.component.push.service.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.other.component.push.service.PushService;

public class PushServiceImpl extends BaseService implements PushService {

	public PushServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void addPushDevice(final String deviceToken, DataCallbackHandler<Void, Void, Void> handler) {
		new MAsyncTask<Void, Void, Void>(handler) {
			@Override
			protected Void doBackground(Void... params) {
				// The provider is looked up again on every call, inside the background work.
				ProviderFactory.getPushProvider(mContext).addPushDevice(deviceToken);
				// Success carries no data, so the task result is always null.
				return null;
			}
		}.execute();
	}

	@Override
	public void removePushDevice(final String deviceToken, DataCallbackHandler<Void, Void, Void> handler) {
		new MAsyncTask<Void, Void, Void>(handler) {
			@Override
			protected Void doBackground(Void... params) {
				ProviderFactory.getPushProvider(mContext).removePushDevice(deviceToken);
				return null;
			}
		}.execute();
	}
}
