package com.cydetia.view.other.protocol;

import android.content.Context;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.protocol.cache.CacheProtocolData;

/**
 * 本地协议 (隐私政策与用户协议)
 */
public class ProtocolUtil {

	/** 初始化本地协议: marks the agreement as set up for the person now signed in. */
	public static void init(Context context) {
		CacheAppData.keepBoolean(context, DJCacheUtil.readPersonID() + "_protocolInit", true);
	}

	/** 余杭版: the privacy alert shows until this user name has agreed ("YES"). */
	public static boolean isShowPrivacyAndPolicyAlertForYuHang(String userName) {
		return !"YES".equals(CacheProtocolData.getInstance().readPrivacyAndPolicyAlertStateForYuHang(userName));
	}
}
