package com.cydetia.mobile.android.framework.provider.listener;

import java.util.Map;

/**
 * 七牛上传回调: onSuccess gets the "hash" and "key" the CDN returned.
 */
public interface CDNUploadListener {

	void onSuccess(Map<String, String> result);

	void onError();
}
