package com.cydetia.view.other.libs.wxlogin.listener;

/**
 * 微信授权回调: WXEntryActivity hands the auth code to each waiting listener.
 */
public interface IWXBindListener {

	void onBinded(String code);

	void onCancel();
}
