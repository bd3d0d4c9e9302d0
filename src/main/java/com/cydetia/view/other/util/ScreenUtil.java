package com.cydetia.view.other.util;

import android.content.Context;

/**
 * 屏幕
 */
public class ScreenUtil {

	/** 状态栏高度 (px), 0 when the system does not say */
	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
