/*
 * Sets up app-wide services at process start and holds state that screens share: a static
 * application context, the open activities, the WeChat bind listeners and the one scan listener.
 * onCreate stores the context first, then starts DJUtil, push with the cached supplier, ZhuMu only
 * when its switch is on, and SyQiYu. exitApp finishes tracked activities except one, and
 * exitToMainActivity finishes all of them and reopens MainActivity in a fresh task.
 */
package com.cydetia.view.other.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.cydetia.mobile.android.framework.DJUtil;
import com.cydetia.view.im.util.SyQiYuManager;
import com.cydetia.view.im.util.ZhuMuManager;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.push.MPushConstant;
import com.cydetia.view.other.component.push.MPushMessageUtil;
import com.cydetia.view.other.component.qrcode.listener.IProcessScanListener;
import com.cydetia.view.other.libs.wxlogin.listener.IWXBindListener;
import com.cydetia.view.yhsqgj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用: keeps the open screens, the WeChat and scan listeners, and starts what the app needs running.
 */
public class GlobalApplication extends Application {

	/**
	 * Static so ResourceUtils can read strings without being handed a Context; it stays null until
	 * onCreate runs.
	 */
	private static Context context;

	/**
	 * The getter returns this live list itself, so callers add and remove activities on it
	 * directly.
	 */
	private final List<Activity> activityList = new ArrayList<Activity>();

	private final List<IWXBindListener> wxListeners = new ArrayList<IWXBindListener>();

	/**
	 * Only one scan listener is held, so setting a new one replaces the old one, and null means
	 * QrcodeScanActivity handles no command.
	 */
	private IProcessScanListener scanListener;

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored before anything else, so getContext is non-null for the rest of startup.
		context = getApplicationContext();
		DJUtil.init(this);
		// 推送: the stored supplier, Aliyun by default
		MPushMessageUtil.initPush(this, DJCacheUtil.read(MPushConstant.PUSH_SUPPLIER_TYPE, MPushConstant.PUSH_SUPPLIER_ALIYUN));
		if (Configuration.isSupport(this, R.string.zm_switch)) {
			ZhuMuManager.getInstance(this).init();
		}
		SyQiYuManager.init(this);
	}

	public static Context getContext() {
		return context;
	}

	public List<Activity> getActivityList() {
		return activityList;
	}

	public List<IWXBindListener> getWxListeners() {
		return wxListeners;
	}

	public IProcessScanListener getScanListener() {
		return scanListener;
	}

	public void setScanListener(IProcessScanListener scanListener) {
		this.scanListener = scanListener;
	}

	/** 关闭所有页面 (but keep) */
	public void exitApp(Activity keep) {
		// Loops over a copy because finishing an activity may remove it from activityList, and
		// changing the live list mid-loop would throw ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			// Compared by identity, so passing null finishes every tracked activity.
			if (activity != keep) {
				activity.finish();
			}
		}
	}

	/** 关闭所有页面并重新进入主页 */
	public void exitToMainActivity(Context ctx) {
		exitToMainActivity(ctx, new Intent());
	}

	public void exitToMainActivity(Context ctx, Intent intent) {
		exitApp(null);
		intent.setClass(ctx, MainActivity.class);
		// NEW_TASK lets a non-Activity context start the screen, and CLEAR_TASK with it discards
		// the old task so MainActivity becomes the only screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		ctx.startActivity(intent);
	}
}
