package com.cydetia.view.other.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.cydetia.mobile.android.tools.ToastUtil;

/**
 * 提示: a plain message, or a hint shown in the middle of the screen.
 */
public class DJToastUtil {

	public static void showMessage(Context context, String message) {
		ToastUtil.showMessage(context, message);
	}

	public static void showHintToast(Context context, String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
