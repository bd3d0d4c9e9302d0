package com.cydetia.view.other.util;

import android.content.Context;

/**
 * 屏幕尺寸换算.
 */
public class PhoneUtil {

	public static int dip2px(Context context, int dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
		// + 0.5 = 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
