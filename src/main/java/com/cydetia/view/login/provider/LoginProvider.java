package com.cydetia.view.login.provider;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.mobile.esn.model.personInfo.MPersonCard;
import com.cydetia.view.login.model.MReturnWXUser;
import com.cydetia.view.login.model.WXUserInfo;

/**
 * 登录的数据提供者接口
 */
public interface LoginProvider {

	/** 账号密码登录: the server checks the pair and answers the person's card with its token. */
	MPersonCard login(String username, String password, String communityID) throws AppException;

	/** 发送短信验证码 */
	MReturnData<String> sendVcode(String phone) throws AppException;

	/** 校验短信验证码: content is the password to log in with as phone + "_vCode". */
	MReturnData<String> regByVcode(String phone, String vcode) throws AppException;

	/** 校验图片验证码, then send the SMS code */
	MReturnData<String> sendImageVCode(String phone, String imageVcode) throws AppException;

	/** 手机号校验 */
	MReturnData<String> phoneVerify(String username) throws AppException;

	/** 微信授权码换取绑定的账号 */
	MReturnWXUser<WXUserInfo> getWXLoginInfo(String code) throws AppException;

	/** 即时通讯Token */
	String getIMToken() throws AppException;
}
