package com.cydetia.view.other.component.push.provider;

import com.cydetia.android.base.exception.AppException;

/**
 * 推送设备: registers and removes this device with the server.
 */
public interface PushProvider {

	void addPushDevice(String deviceToken) throws AppException;

	void removePushDevice(String deviceToken) throws AppException;
}
