package com.cydetia.view.other.component.push;

import android.content.Context;

import com.cydetia.mobile.android.base.cache.CacheAppData;

/**
 * 百度推送绑定信息: the ids of the last successful bind, kept in the app's cache.
 */
public class PushCacheManager {

	private static PushCacheManager INSTANCE;
	private Context context;

	/** The one instance, bound to the caller's application (a new one after a restart). */
	public static synchronized PushCacheManager getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new PushCacheManager();
		}
		INSTANCE.context = context.getApplicationContext();
		return INSTANCE;
	}

	public void putBDAppID(String appID) {
		CacheAppData.keep(context, "BD_APP_ID", appID);
	}

	public void putBDChannelID(String channelID) {
		CacheAppData.keep(context, "BD_CHANNEL_ID", channelID);
	}

	public void putBDUserID(String userID) {
		CacheAppData.keep(context, "BD_USER_ID", userID);
	}

	public String getBDUserID() {
		return CacheAppData.read(context, "BD_USER_ID");
	}
}
