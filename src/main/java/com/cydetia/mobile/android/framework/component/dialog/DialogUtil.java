/*
 * Builds AlertDialogs with an optional title and up to two buttons. The showAlert forms add the
 * message and show the dialog at once, while builder returns the Builder unshown for callers that
 * add more. Check canShowAlert first when the context is an Activity.
 */
package com.cydetia.mobile.android.framework.component.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示框: an alert with up to two buttons; a null text leaves its button out.
 */
public class DialogUtil {

	public static boolean canShowAlert(Activity activity) {
		// isDestroyed exists from API level 17 on.
		return activity != null && !activity.isFinishing() && !activity.isDestroyed();
	}

	public static AlertDialog showAlert(Context context, String title, String msg, String btn1Text,
			DialogInterface.OnClickListener btn1Listener, String btn2Text,
			DialogInterface.OnClickListener btn2Listener, boolean cancelable) {
		return builder(context, title, btn1Text, btn1Listener, btn2Text, btn2Listener, cancelable).setMessage(msg)
				.show();
	}

	/** The alert's title, buttons (btn1 negative, btn2 positive) and cancelable flag, to be shown. */
	public static AlertDialog.Builder builder(Context context, String title, String btn1Text,
			DialogInterface.OnClickListener btn1Listener, String btn2Text,
			DialogInterface.OnClickListener btn2Listener, boolean cancelable) {
		// A title or button left null is not set at all, so an alert with both texts null has no
		// buttons and can only be closed when cancelable.
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
		if (title != null) {
			builder.setTitle(title);
		}
		if (btn1Text != null) {
			// btn1 is the negative button and btn2 the positive one, so where each appears on
			// screen follows the platform's button layout, not the argument order; a null listener
			// still closes the dialog on click.
			builder.setNegativeButton(btn1Text, btn1Listener);
		}
		if (btn2Text != null) {
			builder.setPositiveButton(btn2Text, btn2Listener);
		}
		return builder;
	}

	public static AlertDialog showAlert(Context context, String msg, String btn1Text,
			DialogInterface.OnClickListener btn1Listener, String btn2Text,
			DialogInterface.OnClickListener btn2Listener, boolean cancelable) {
		// Same alert without a title.
		return showAlert(context, null, msg, btn1Text, btn1Listener, btn2Text, btn2Listener, cancelable);
	}
}
