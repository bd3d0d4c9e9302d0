package com.cydetia.view.im.util;

import android.content.Context;

import com.cydetia.view.other.cache.DJCacheUtil;

/**
 * 即时通讯事件 (IM): the IM's view of the signed-in user. Its class is also the lock the IM-side
 * managers (ZhuMuManager, SyQiYuManager) start under.
 */
public class RongCloudEvent {

	private static RongCloudEvent instance;

	public static synchronized RongCloudEvent getInstance() {
		if (instance == null) {
			instance = new RongCloudEvent();
		}
		return instance;
	}

	/** 设置IM的当前用户: the signed-in person's ID and login name. */
	public void initUserInfo(Context context) {
		DJCacheUtil.keep("imUserID", DJCacheUtil.readPersonID());
		DJCacheUtil.keep("imUserName", DJCacheUtil.read("loginName"));
	}
}
