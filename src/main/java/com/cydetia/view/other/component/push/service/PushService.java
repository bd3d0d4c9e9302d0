package com.cydetia.view.other.component.push.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;

/**
 * 推送设备服务: asynchronous, results reach the handler (which may be null).
 */
public interface PushService {

	void addPushDevice(String deviceToken, DataCallbackHandler<Void, Void, Void> handler);

	void removePushDevice(String deviceToken, DataCallbackHandler<Void, Void, Void> handler);
}
