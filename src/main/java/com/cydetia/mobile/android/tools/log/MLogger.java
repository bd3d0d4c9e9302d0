package com.cydetia.mobile.android.tools.log;

import android.content.Context;
import android.content.Intent;

import com.cydetia.mobile.android.framework.model.mLog.MLog;
import com.cydetia.mobile.android.framework.model.mLog.MLogConstant;

import java.util.Map;

/**
 * 客户端日志记录: queues an MLog and asks MLogFileReceiver (action
 * "com.cydetia.mobile.android.log") to write the queue to the log file.
 */
public class MLogger {

	public static final String ACTION = "com.cydetia.mobile.android.log";

	/**
	 * Logs one HTTP request: content is the URL context, extendData gets "elapsed" (ms),
	 * "dataLength" and "success" beside what the caller put.
	 */
	public static void http(Context context, String urlContext, long elapsedMs, int dataLength,
			boolean ok, Map<String, Object> extendData) {
		extendData.put("elapsed", elapsedMs);
		extendData.put("dataLength", dataLength);
		extendData.put("success", ok);
		MLogQueue.add(new MLog(String.valueOf(MLogConstant.LOG_TYPE.http.ordinal()), urlContext, extendData));
		Intent intent = new Intent(ACTION);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
