package com.cydetia.view.main.util;

import android.content.Context;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.esn.model.community.MCommunityInfo;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.yhsqgj.R;

/**
 * 访客与社群
 */
public class VisitorCommunityUtil {

	/** A person (not the guest) with a session is logged in. */
	public static boolean isLogin() {
		String personID = DJCacheUtil.readPersonID();
		return StringUtil.isNotBlank(personID) && !"guest".equals(personID)
				&& StringUtil.isNotEmpty(DJCacheUtil.readToken());
	}

	/** 非完善资料访客模式: the app is in the experience (visitor) state. */
	public static boolean isVisitorNeedAccess(Context context) {
		return Configuration.getMISEXP(context) != Configuration.ExpState.ExpStateNo;
	}

	/** 申请加入社群: once joined the main screen restarts; a full community is told. */
	public static void doAddThisCommunity(final Context context, final GlobalApplication application,
			String communityID) {
		ServiceFactory.getCommunityService(context).joinCommunity(DJCacheUtil.readPersonID(), communityID,
				new DefaultDataCallbackHandler<Void, Void, MCommunityInfo>() {
					@Override
					public void onSuccess(MCommunityInfo info) {
						if (Integer.valueOf(1).equals(info.getFailTag())) {
							ToastUtil.showMessage(context, context.getString(R.string.text_join_full));
						} else {
							application.exitToMainActivity(context);
						}
					}
				});
	}
}
