/*
 * Signs the user out by stopping push, clearing the current cache, setting the Configuration
 * MISEXP state to ExpStateYes and calling the application's exitApp with null. When exit is false,
 * it then starts the login screen.
 */
package com.cydetia.view.im.util;

import android.content.Context;
import android.content.Intent;

import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.push.MPushMessageUtil;
import com.cydetia.view.other.context.GlobalApplication;

public class NormalUtils {

	/**
	 * 退出登录: the session is cleared and every screen closed; then the login screen opens,
	 * unless exit.
	 */
	public static void doLogout(Context context, GlobalApplication application, boolean exit) {
		MPushMessageUtil.stopPush(context);
		DJCacheUtil.clear(DJCacheUtil.ClearType.ClearTypeCurrent);
		Configuration.setMISEXP(context, Configuration.ExpState.ExpStateYes);
		application.exitApp(null);
		if (!exit) {
			Intent intent = new Intent(context, LoginActivity.class);
			// FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an activity,
			// such as the application context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
