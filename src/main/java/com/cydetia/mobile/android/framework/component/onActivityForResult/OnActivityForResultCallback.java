package com.cydetia.mobile.android.framework.component.onActivityForResult;

import android.content.Intent;

/**
 * 页面返回回调: success for RESULT_OK, cancel for RESULT_CANCELED; result is told of every return.
 */
public abstract class OnActivityForResultCallback {

	public void success(Integer requestCode, Intent data) {
	}

	public void result(Integer requestCode, Intent data) {
	}

	public void cancel(Intent data) {
	}
}
