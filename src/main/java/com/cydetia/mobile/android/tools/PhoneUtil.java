package com.cydetia.mobile.android.tools;

import android.content.Context;

/**
 * 应用信息
 */
public class PhoneUtil {

	/** The app's versionName, or "" when it cannot be read. */
	public static String getAppVersion(Context context) {
		try {
			String version = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
			return version == null ? "" : version;
		} catch (Exception e) {
			return "";
		}
	}
}
