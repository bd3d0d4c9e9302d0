/*
 * Callbacks for a download: start, progress reports, then end.
 */
package com.cydetia.mobile.android.framework.provider.listener;

/**
 * 下载监听
 */
public interface IDownloadListener {

	void downloadStart();

	void downloadProgress(int total, int contentLength);

	void downloadEnd();
}
