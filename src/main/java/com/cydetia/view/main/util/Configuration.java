/*
 * Builds the server addresses the providers call and reads this build's switches from resources.
 * Mobile URLs are the framework's mobile-server prefix followed by a relative path with no leading
 * slash, so any separator has to come from the prefix. Web URLs use the web_server string resource
 * instead. Switches come in two forms: string resources compared against "1", and boolean
 * resources. The visitor state is kept as an enum ordinal in the framework's app-level store.
 */
package com.cydetia.view.main.util;

import android.content.Context;

import com.cydetia.mobile.android.base.BaseConfiguration;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.view.yhsqgj.R;

/**
 * 应用配置: this build's settings (res/values/config.xml), the server's URLs and the switches.
 */
public class Configuration {

	/** 体验状态: ExpStateNo once a person has logged in, ExpStateYes before (visitor). */
	public enum ExpState {
		/**
		 * The declaration order matters because the ordinal is what gets stored: ExpStateNo is 0
		 * and ExpStateYes is 1. Reordering the constants would flip every stored state.
		 */
		ExpStateNo, ExpStateYes
	}

	// ---------------- 服务地址 ----------------

	public static String getMobileUrl(Context context, int stringRes) {
		// stringRes names a string resource holding a relative path, which is appended unchanged
		// to the mobile-server prefix.
		return BaseConfiguration.getMobileServer(context) + context.getString(stringRes);
	}

	public static String getWebUrl(Context context, int stringRes) {
		// The prefix here is this build's web_server resource, not the framework's mobile server.
		return context.getString(R.string.web_server) + context.getString(stringRes);
	}

	private static String mobile(Context context, String path) {
		// The fixed-path getters in this class all go through this helper, so changing the prefix
		// logic changes every one of them.
		return BaseConfiguration.getMobileServer(context) + path;
	}

	public static String getFaceRecognition(Context context) {
		return mobile(context, "face/validate");
	}

	public static String getPersonAccounts(Context context) {
		return mobile(context, "person/accounts");
	}

	public static String getPersonFind(Context context) {
		return mobile(context, "person/find");
	}

	/** 附件下载（语音、文件） */
	public static String getFileDownload(Context context) {
		return mobile(context, "file/download/attachment");
	}

	public static String addPushDevice(Context context) {
		return mobile(context, "push/device/add");
	}

	public static String removePushDevice(Context context) {
		return mobile(context, "push/device/remove");
	}

	public static String getMyCommunityPortal(Context context) {
		return mobile(context, "portal/my");
	}

	public static String getHomePage(Context context) {
		return mobile(context, "portal/home");
	}

	public static String getPresetMenu(Context context) {
		return mobile(context, "portal/menus");
	}

	public static String accessCommunity(Context context) {
		return mobile(context, "community/access");
	}

	public static String getPersonHomeBindResult(Context context) {
		return mobile(context, "yuhang/home/bind/result");
	}

	public static String getImage_VCodeSend(Context context) {
		return mobile(context, "login/vcode/image");
	}

	public static String getLogin(Context context) {
		return mobile(context, "login");
	}

	public static String getVCodeSend(Context context) {
		return mobile(context, "login/vcode/send");
	}

	public static String getRegByVCode(Context context) {
		return mobile(context, "login/vcode/check");
	}

	public static String getImage_VCodeCheck(Context context) {
		return mobile(context, "login/vcode/image/check");
	}

	public static String getPhoneVerify(Context context) {
		return mobile(context, "login/phone/verify");
	}

	public static String getWXLoginInfo(Context context) {
		return mobile(context, "login/weixin/info");
	}

	public static String getIMToken(Context context) {
		return mobile(context, "im/token");
	}

	public static String getCommunityMsg(Context context) {
		return mobile(context, "community/msg");
	}

	public static String joinCommunity(Context context) {
		return mobile(context, "community/join");
	}

	public static String getCommunityList(Context context) {
		return mobile(context, "community/list");
	}

	public static String getProductTemplateList(Context context) {
		// Unlike getWebUrl, the path here is a literal rather than a resource.
		return context.getString(R.string.web_server) + "template/list.html";
	}

	// ---------------- 配置项 ----------------

	public static String getWeChat(Context context) {
		return context.getString(R.string.wechat_app_id);
	}

	public static String getCustomID(Context context) {
		return BaseConfiguration.getCustomID(context);
	}

	/**
	 * Returns the resource text unchanged.
	 */
	public static String getAppCode(Context context, int stringRes) {
		return context.getString(stringRes);
	}

	/** 开关: a switch resource holding "1" is on. */
	public static boolean isSupport(Context context, int stringRes) {
		// Only the exact text "1" turns a switch on. Values such as "true", " 1" or an empty
		// string are off.
		return "1".equals(context.getString(stringRes));
	}

	public static boolean isCustomizationSupport(Context context, int stringRes) {
		// This and the next three methods only forward to isSupport with a resource the caller
		// chooses; they differ in name only.
		return isSupport(context, stringRes);
	}

	public static boolean isWXLoginSupport(Context context, int stringRes) {
		return isSupport(context, stringRes);
	}

	public static boolean isQRLoginSupport(Context context, int stringRes) {
		return isSupport(context, stringRes);
	}

	public static boolean isSelectLoginSupport(Context context, int stringRes) {
		return isSupport(context, stringRes);
	}

	public static boolean isSupportQiYu(Context context) {
		return isSupport(context, R.string.QiYu_switch);
	}

	public static boolean isQingHuaHui(Context context) {
		// These flags are boolean resources, unlike the string switches above.
		return context.getResources().getBoolean(R.bool.is_qinghuahui);
	}

	public static boolean isCustomization(Context context) {
		return context.getResources().getBoolean(R.bool.is_customization);
	}

	public static boolean isDangJianDev(Context context) {
		return context.getResources().getBoolean(R.bool.is_dangjian_dev);
	}

	public static boolean isYuHangApp(Context context) {
		return context.getResources().getBoolean(R.bool.is_yuhang_app);
	}

	public static boolean isCanShowSwitchPortal(Context context) {
		return context.getResources().getBoolean(R.bool.can_show_switch_portal);
	}

	// ---------------- 体验状态 ----------------

	public static ExpState getMISEXP(Context context) {
		// With nothing stored, the default ordinal 1 gives ExpStateYes, the visitor state. A
		// stored number outside 0 and 1 makes the array lookup throw
		// ArrayIndexOutOfBoundsException.
		return ExpState.values()[CacheAppData.readInt(context, "MISEXP", ExpState.ExpStateYes.ordinal())];
	}

	public static void setMISEXP(Context context, ExpState state) {
		// This is CacheAppData, the app-level store, not the per-user store that DJCacheUtil uses.
		CacheAppData.keepInt(context, "MISEXP", state.ordinal());
	}
}
