/*
 * Runs each login call as one blocking HTTP request. The arguments go into a parameter map, the
 * request goes to an address from Configuration, and the JSON reply is parsed into the declared
 * result type. The calls answered with MReturnData<String> share returnData, and only getIMToken
 * uses GET and unwraps the content itself. LoginServiceImpl and ConnectRongUtils call these
 * methods from background tasks.
 */
package com.cydetia.view.login.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.mobile.esn.model.personInfo.MPersonCard;
import com.cydetia.view.login.model.MReturnWXUser;
import com.cydetia.view.login.model.WXUserInfo;
import com.cydetia.view.login.provider.LoginProvider;
import com.cydetia.view.main.util.Configuration;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录的数据提供者实现类
 */
public class LoginProviderImpl extends BaseHttpProvider implements LoginProvider {

	public LoginProviderImpl(Context context) {
		super(context);
	}

	@Override
	public MPersonCard login(String username, String password, String communityID) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", username);
		params.put("password", password);
		params.put("communityID", communityID);
		// The login reply is parsed straight into MPersonCard, with no MReturnData wrapper around
		// it.
		return JSONUtil.parseJSON(requestPost(Configuration.getLogin(mContext), params), MPersonCard.class);
	}

	@Override
	public MReturnData<String> sendVcode(String phone) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		return returnData(requestPost(Configuration.getVCodeSend(mContext), params));
	}

	@Override
	public MReturnData<String> regByVcode(String phone, String vcode) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("vcode", vcode);
		return returnData(requestPost(Configuration.getRegByVCode(mContext), params));
	}

	@Override
	public MReturnData<String> sendImageVCode(String phone, String imageVcode) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("imageVcode", imageVcode);
		return returnData(requestPost(Configuration.getImage_VCodeCheck(mContext), params));
	}

	@Override
	public MReturnData<String> phoneVerify(String username) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", username);
		return returnData(requestPost(Configuration.getPhoneVerify(mContext), params));
	}

	@Override
	public MReturnWXUser<WXUserInfo> getWXLoginInfo(String code) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("code", code);
		// An anonymous TypeToken subclass keeps the nested generic type MReturnWXUser<WXUserInfo>,
		// which erasure would otherwise lose during parsing.
		return JSONUtil.parseJSON(requestPost(Configuration.getWXLoginInfo(mContext), params),
				new TypeToken<MReturnWXUser<WXUserInfo>>() {}.getType());
	}

	@Override
	public String getIMToken() throws AppException {
		// Only the content string of the parsed reply is returned to the caller.
		return returnData(requestGet(Configuration.getIMToken(mContext))).getContent();
	}

	/**
	 * Shared parser for replies shaped as MReturnData<String>; each call creates a TypeToken to
	 * capture that generic type.
	 */
	private MReturnData<String> returnData(String json) {
		return JSONUtil.parseJSON(json, new TypeToken<MReturnData<String>>() {}.getType());
	}
}
