/*
 * Small helpers: read switches through Configuration, cache whether the home screen was entered
 * from login, build the collect-form URL, and pick a crown drawable for a member level.
 */
package com.cydetia.view.other.util;

import android.content.Context;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.DJUtil;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.yhsqgj.R;

/**
 * 杂项
 */
public class Utils {

	/** 登录页是否显示“试用”按钮 (setting experience_switch) */
	public static boolean isLoginShowExperience(Context context) {
		return Configuration.isSupport(context, R.string.experience_switch);
	}

	/** 记录主页是否由登录页进入 */
	public static void saveFromLogin(boolean fromLogin) {
		CacheAppData.keepBoolean(DJUtil.application(), "fromLogin", fromLogin);
	}

	/** 社区采集表单页 */
	public static String getAddClectFormUrl(Context context, MCommunity community) {
		// Appends the community ID and the cached token as query parameters, for example
		// base?communityID=ID&access_token=TOKEN.
		return Configuration.getWebUrl(context, R.string.collect_form_url) + "?communityID=" + community.getcID()
				+ "&access_token=" + DJCacheUtil.readToken();
	}

	/** 会员等级皇冠: levels above 3 wear the top one */
	public static int getCrownDrawble(int level) {
		switch (level) {
		case 1:
			return R.drawable.crown_1;
		case 2:
			return R.drawable.crown_2;
		// Level 3 and every other value, including 0 or negative levels, fall through to crown_3.
		default:
			return R.drawable.crown_3;
		}
	}
}
