/*
 * Keeps a callback by request code in a static map before starting the screen, and
 * BaseActivity.onActivityResult routes each result back by that code. A callback stays registered
 * after it runs, so a later result with the same code reaches it again until it is removed.
 */
package com.cydetia.mobile.android.framework.component.onActivityForResult;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import com.cydetia.mobile.android.framework.activity.BaseActivity;

/**
 * Starts a screen for a result and keeps its callback by request code until it is removed.
 */
public class OnActivityForResultUtils {

	private static final SparseArray<OnActivityForResultCallback> CALLBACKS = new SparseArray<OnActivityForResultCallback>();

	public static void startActivityForResult(BaseActivity activity, int requestCode, Intent intent,
			OnActivityForResultCallback callback) {
		// A second registration with the same code replaces the first.
		CALLBACKS.put(requestCode, callback);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void removeOnActivityForResultCallback(int requestCode, OnActivityForResultCallback callback) {
		// Removes only while this same callback is still registered, so a newer one for the code
		// is kept.
		if (CALLBACKS.get(requestCode) == callback) {
			CALLBACKS.remove(requestCode);
		}
	}

	/** BaseActivity.onActivityResult hands every result here. */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		OnActivityForResultCallback callback = CALLBACKS.get(requestCode);
		if (callback == null) {
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			callback.success(requestCode, data);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			callback.cancel(data);
		}
		// Any other result code, such as RESULT_FIRST_USER, reaches only result; result always
		// runs after success or cancel.
		callback.result(requestCode, data);
	}
}
