package com.cydetia.view.share.platform;

/**
 * 微信分享: the listener of the share under way; WXEntryActivity reports WeChat's reply to it.
 */
public class WXShare {

	public interface ShareListener {
		void onSuccess();

		void onCancle();

		void onFail(String errStr);
	}

	public static ShareListener shareListener;
}
