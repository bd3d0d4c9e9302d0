package com.cydetia.view.other.cache;

import android.content.Context;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.view.other.component.push.MPushConstant;

/**
 * 当前用户缓存: the signed-in person's data, kept in the framework's user store (CacheUserData),
 * so "token", "personID" and "communityID" are the same values the HTTP layer sends.
 */
public class DJCacheUtil {

	public enum ClearType {
		/** 当前用户的登录数据 */
		ClearTypeCurrent
	}

	private static CacheUserData store() {
		return CacheUserData.getInstance();
	}

	public static String readPersonID() {
		return store().readPersonID();
	}

	public static String readToken() {
		return store().readToken();
	}

	public static String readCommunityID() {
		return read("communityID");
	}

	public static void keepCommunityID(String communityID) {
		keep("communityID", communityID);
	}

	/** Null when nothing is kept under the key. */
	public static String read(String key) {
		return store().read(key, null);
	}

	public static String read(String key, String defValue) {
		return store().read(key, defValue);
	}

	public static void keep(String key, String value) {
		store().keep(key, value);
	}

	public static void remove(String key) {
		store().remove(key);
	}

	public static boolean readBoolean(Context context, String key, boolean defValue) {
		return Boolean.parseBoolean(read(key, String.valueOf(defValue)));
	}

	public static void keepBoolean(Context context, String key, boolean value) {
		keep(key, String.valueOf(value));
	}

	public static void keepInt(Context context, String key, Integer value) {
		keep(key, value == null ? null : String.valueOf(value));
	}

	/** 登录状态 (0 normal, 1 refused) */
	public static void keepStatusInt(Context context, int status) {
		keepInt(context, "loginStatus", status);
	}

	public static int readStatusInt(Context context) {
		return Integer.parseInt(read("loginStatus", "0"));
	}

	/** 门户: the portal chosen as main page, per person and community */
	public static void keepMainPageID(String portalID, String communityID, String personID) {
		keep(personID + "_" + communityID + "_mainPageID", portalID);
	}

	public static String readMainPageID(String communityID, String personID) {
		return read(personID + "_" + communityID + "_mainPageID");
	}

	/**
	 * Removes the signed-in person's session: token, person, current community (id and name) and
	 * this device's push registration for them.
	 */
	public static void clear(ClearType type) {
		remove("token");
		remove("personID");
		remove("communityID");
		remove("communityName");
		remove(MPushConstant.PUSH_USER_TOKEN);
		remove(MPushConstant.KEEP_USER_ALIAS);
	}
}
