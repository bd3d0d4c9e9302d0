// Stand-in for the Aliyun push SDK (not the real SDK), written for this app's callers only.
package com.alibaba.sdk.android.push;

/**
 * CloudPushService 各操作的结果回调。
 */
public interface CommonCallback {

	void onSuccess(String response);

	void onFailed(String errorCode, String errorMessage);
}
