package com.cydetia.view.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.contact.ui.CommunityCategoryActivity;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.other.cache.DJCacheUtil;

/**
 * 启动页: a cached session goes to the main screen (to the community category screen when it has
 * no community, as the login does), otherwise to the login screen; the extras (e.g. of a
 * notification) go with it.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent();
		if (StringUtil.isNotEmpty(DJCacheUtil.readToken()) && StringUtil.isNotEmpty(DJCacheUtil.readPersonID())) {
			intent.setClass(this, StringUtil.isEmpty(DJCacheUtil.readCommunityID()) ? CommunityCategoryActivity.class : MainActivity.class);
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
