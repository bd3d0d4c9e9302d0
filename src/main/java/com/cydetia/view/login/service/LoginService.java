package com.cydetia.view.login.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.mobile.esn.model.personInfo.MPersonCard;

/**
 * 登录服务: results arrive through the handler.
 */
public interface LoginService {

	/** 登录: on success the card's token, person and community become the session. */
	void login(String username, String password, String communityID, DataCallbackHandler<Void, Void, MPersonCard> handler);

	void sendVcode(String phone, DataCallbackHandler<Void, Void, MReturnData<String>> handler);

	void regByVcode(String phone, String vcode, DataCallbackHandler<Void, Void, MReturnData<String>> handler);

	void sendImageVCode(String phone, String imageVcode, DataCallbackHandler<Void, Void, MReturnData<String>> handler);

	@SuppressWarnings("rawtypes")
	void phoneVerify(String username, DataCallbackHandler<Void, Void, MReturnData> handler);

	/** 上报登录用户及方式 ("account", "weChat", "vCode") to Bugly */
	void uploadUserInfoToBugly(String userName, String loginWay);
}
