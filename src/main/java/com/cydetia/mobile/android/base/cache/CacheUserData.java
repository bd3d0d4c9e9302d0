/*
 * A single shared instance over the private preferences file "cydetia_user", reached through
 * DJUtil.application(), so DJUtil.init must have run before any read or write; readToken,
 * readPersonID and readAccessToken read fixed keys with a null default.
 */
package com.cydetia.mobile.android.base.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetia.mobile.android.framework.DJUtil;

/**
 * 用户缓存: the signed-in user's token, person and current community ("token", "personID",
 * "communityID", "openID").
 */
public class CacheUserData {

	private static final CacheUserData INSTANCE = new CacheUserData();

	public static CacheUserData getInstance() {
		return INSTANCE;
	}

	private SharedPreferences prefs() {
		// Looked up on each call, so the application is not needed until the first read or write.
		return DJUtil.application().getSharedPreferences("cydetia_user", Context.MODE_PRIVATE);
	}

	public String read(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public void keep(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}

	public void remove(String key) {
		prefs().edit().remove(key).apply();
	}

	public String readToken() {
		return read("token", null);
	}

	public String readPersonID() {
		return read("personID", null);
	}

	public AccessToken readAccessToken() {
		// An AccessToken is returned even when no "openID" was kept; its getOpenID then gives
		// null.
		return new AccessToken(read("openID", null));
	}

	/** 访问令牌: the openID kept with the session */
	public static class AccessToken {
		private final String openID;

		AccessToken(String openID) {
			this.openID = openID;
		}

		public String getOpenID() {
			return openID;
		}
	}
}
