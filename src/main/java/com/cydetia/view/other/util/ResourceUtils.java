package com.cydetia.view.other.util;

import com.cydetia.view.other.context.GlobalApplication;

/**
 * Reads string resources through GlobalApplication's static context, so it only works after the
 * application's onCreate has stored it.
 */
public class ResourceUtils {

	public static String getString(int resId) {
		return GlobalApplication.getContext().getString(resId);
	}
}
