package com.cydetia.mobile.android.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.cydetia.mobile.android.framework.component.onActivityForResult.OnActivityForResultUtils;

/**
 * 框架Activity: keeps the screen in front, shows the progress dialog and hands results to the
 * callbacks registered with OnActivityForResultUtils.
 */
public class BaseActivity extends FragmentActivity {

	/** 当前在前台的Activity */
	public static Activity activity;

	@Override
	protected void onResume() {
		super.onResume();
		activity = this;
	}

	public void progressShow(String msg, boolean cancelable) {
		ProgressLoading.progressShow(this, msg, cancelable);
	}

	public void progressHide() {
		ProgressLoading.progressHide();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		OnActivityForResultUtils.onActivityResult(requestCode, resultCode, data);
	}
}
