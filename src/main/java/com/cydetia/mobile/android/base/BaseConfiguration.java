package com.cydetia.mobile.android.base;

import android.content.Context;

/**
 * 框架配置: settings the framework reads from the app's string resources by name.
 */
public class BaseConfiguration {

	/** 客户ID: string resource custom_id */
	public static String getCustomID(Context context) {
		return getSetting(context, "custom_id");
	}

	/** 移动端服务地址: string resource mobile_server */
	public static String getMobileServer(Context context) {
		return getSetting(context, "mobile_server");
	}

	private static String getSetting(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? null : context.getString(id);
	}
}
