/*
 * Stores each user name's privacy-alert answer as a string in the private "cydetia_protocol"
 * preferences, under "privacyAndPolicy_" plus the name. Reading a name that has never been stored
 * returns null.
 */
package com.cydetia.view.other.protocol.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetia.mobile.android.framework.DJUtil;

/**
 * 协议状态缓存: each user name's answer to the privacy alert.
 */
public class CacheProtocolData {

	private static final CacheProtocolData INSTANCE = new CacheProtocolData();

	public static CacheProtocolData getInstance() {
		return INSTANCE;
	}

	private SharedPreferences prefs() {
		return DJUtil.application().getSharedPreferences("cydetia_protocol", Context.MODE_PRIVATE);
	}

	public void cachePrivacyAndPolicyAlertStateForYuHang(String userName, String state) {
		// apply writes to disk in the background, but a read that follows in this process already
		// sees the new value.
		prefs().edit().putString("privacyAndPolicy_" + userName, state).apply();
	}

	public String readPrivacyAndPolicyAlertStateForYuHang(String userName) {
		return prefs().getString("privacyAndPolicy_" + userName, null);
	}
}
