package com.cydetia.mobile.android.tools;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class NetworkUtil {

	/** The device's ANDROID_ID (may be null). */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
