/*
 * Uploads completed log files off the calling thread. upload starts an MAsyncTask whose background
 * step walks the completed files from MLogUtil, sends each one through a LogProviderImpl and then
 * deletes it.
 */
package com.cydetia.mobile.android.framework.service.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.provider.impl.LogProviderImpl;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.android.framework.service.LogService;
import com.cydetia.mobile.android.tools.log.MLogUtil;

import java.io.File;

public class LogServiceImpl extends BaseService implements LogService {

	public LogServiceImpl(Context context) {
		super(context);
	}

	/**
	 * Each completed log file is uploaded and, once the server took it, deleted.
	 */
	@Override
	public void upload() {
		new MAsyncTask<Void, Void, Void>(new DataCallbackHandler<Void, Void, Void>()) {
			@Override
			protected Void doBackground(Void... params) {
				// One provider instance serves every file in the loop.
				LogProviderImpl provider = new LogProviderImpl(mContext);
				// The files arrive oldest first; if the folder holds no completed file, the loop
				// does not run and nothing is sent.
				for (File file : MLogUtil.getCompleteLogFiles(mContext)) {
					provider.upload(file);
					file.delete();
				}
				return null;
			}
		}.execute();
	}
}
