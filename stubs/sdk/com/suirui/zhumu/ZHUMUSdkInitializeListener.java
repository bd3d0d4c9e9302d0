// Stand-in for the ZhuMu meeting SDK (not the real SDK), written for this app's callers only.
package com.suirui.zhumu;

/**
 * 初始化结果回调，errorCode 0 表示成功。
 */
public interface ZHUMUSdkInitializeListener {

	void onZHUMUSdkInitializeResult(int errorCode, int internalErrorCode);
}
