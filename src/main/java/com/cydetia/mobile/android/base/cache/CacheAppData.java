/*
 * Static helpers that keep string, boolean and int values by key in the private preferences file
 * "cydetia_app", a file apart from the "cydetia_user" file of CacheUserData; each write is applied
 * in the background.
 */
package com.cydetia.mobile.android.base.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用缓存: key-value data of the app, kept across logins.
 */
public class CacheAppData {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("cydetia_app", Context.MODE_PRIVATE);
	}

	public static String read(Context context, String key) {
		// A key never kept, or removed, reads as null here; the boolean and int readers return the
		// given default instead.
		return prefs(context).getString(key, null);
	}

	public static void keep(Context context, String key, String value) {
		// apply() changes the in-memory values at once and writes to disk later, so a read right
		// after sees the new value.
		prefs(context).edit().putString(key, value).apply();
	}

	public static boolean readBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void keepBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}

	public static int readInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void keepInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}

	public static void remove(Context context, String key) {
		prefs(context).edit().remove(key).apply();
	}
}
