/*
 * Shows a message as a short-duration Android toast, using the given context.
 */
package com.cydetia.mobile.android.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtil {

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
