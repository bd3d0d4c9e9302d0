package com.cydetia.mobile.android.framework.activity;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载进度框: one dialog at a time, hidden by BaseActivity.progressHide.
 */
public class ProgressLoading {

	private static ProgressDialog dialog;

	public static ProgressDialog progressShow(Context context, String msg, boolean cancelable) {
		progressHide();
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}

	public static void progressHide() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (RuntimeException e) {
				// the window may already be gone
			}
			dialog = null;
		}
	}
}
