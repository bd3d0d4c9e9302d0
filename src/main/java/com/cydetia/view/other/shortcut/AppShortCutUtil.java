package com.cydetia.view.other.shortcut;

import android.content.Context;

import com.cydetia.mobile.android.base.cache.CacheAppData;

/**
 * 桌面角标: keeps the launcher badge number in the app's cache ("badgeNumber").
 */
public class AppShortCutUtil {

	public static void addNumShortCut(Context context, Class<?> clazz, boolean isShowNum, String num,
			boolean isStroke) {
		CacheAppData.keep(context, "badgeNumber", num);
	}
}
