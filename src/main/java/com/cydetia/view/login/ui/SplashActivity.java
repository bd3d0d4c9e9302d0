package com.cydetia.view.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.other.cache.DJCacheUtil;

/**
 * 启动页: a cached session goes to the main screen, otherwise to the login screen; the extras
 * (e.g. of a notification) go with it.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent();
		if (StringUtil.isNotEmpty(DJCacheUtil.readToken()) && StringUtil.isNotEmpty(DJCacheUtil.readPersonID())) {
			intent.setClass(this, MainActivity.class);
		} else {
			intent.setClass(this, LoginActivity.class);
		}
		if (getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}
		startActivity(intent);
		finish();
	}
}
