/*
 * Thin wrappers over android.util.Log that pass each message through String.valueOf, so a null
 * message prints as "null".
 */
package com.cydetia.mobile.android.tools.log;

import android.util.Log;

/**
 * 日志输出 (android.util.Log). A null message is printed as "null".
 */
public class Logger {

	/**
	 * Tag used only by the one-argument E overload.
	 */
	private static final String TAG = "cydetia";

	public static void D(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void I(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void E(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void E(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void E(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}

	/**
	 * The throwable's toString becomes the message, and its stack trace is logged as well.
	 */
	public static void E(String tag, Throwable tr) {
		Log.e(tag, String.valueOf(tr), tr);
	}
}
