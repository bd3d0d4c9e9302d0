package com.cydetia.view.other.component.net;

import android.content.Context;

/**
 * 网络状态 (the app's view of the framework's check)
 */
public class NetUtil {

	public static boolean hasNetwork(Context context) {
		return com.cydetia.mobile.android.tools.net.NetUtil.checkNet(context);
	}
}
