package com.cydetia.mobile.android.framework;

import android.app.Application;

/**
 * 框架入口: the application object, handed in by the app at its start.
 */
public class DJUtil {

	private static Application application;

	public static void init(Application app) {
		application = app;
	}

	public static Application application() {
		return application;
	}
}
