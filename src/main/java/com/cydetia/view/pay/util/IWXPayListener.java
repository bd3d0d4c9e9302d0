package com.cydetia.view.pay.util;

/**
 * 微信支付结果, set on WXPayEntryActivity.wxPayListener before paying.
 */
public interface IWXPayListener {

	void onSuccess();

	void onCancle();

	void onFail(String errStr);
}
