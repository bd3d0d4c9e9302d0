/*
 * Sends one log file to the mobile server as a multipart part named "file" with type text/plain,
 * through BaseHttpProvider's uploadFile.
 */
package com.cydetia.mobile.android.framework.provider.impl;

import android.content.Context;

import com.cydetia.mobile.android.base.BaseConfiguration;
import com.cydetia.mobile.android.framework.model.attach.UploadFile;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;

import java.io.File;

public class LogProviderImpl extends BaseHttpProvider {

	public LogProviderImpl(Context context) {
		super(context);
	}

	/** 上传日志文件 (multipart field "file") */
	public String upload(File file) {
		// The URL is plain concatenation, so a server base ending in '/' yields
		// "<base>log/upload".
		return uploadFile(BaseConfiguration.getMobileServer(mContext) + "log/upload", null,
				new UploadFile("file", file, "text/plain"));
	}
}
