package com.cydetia.mobile.android.tools.log;

import android.content.Context;
import android.content.Intent;

import com.cydetia.mobile.android.framework.model.mLog.MLog;
import com.cydetia.mobile.android.framework.model.mLog.MLogConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 客户端日志记录: queues an MLog and asks MLogFileReceiver (action
 * "com.cydetia.mobile.android.log") to write the queue to the log file.
 */
public class MLogger {

	public static final String ACTION = "com.cydetia.mobile.android.log";

	/**
	 * Logs one HTTP request: content is the URL context, extendData gets "elapsed" (ms),
	 * "dataLength" and "success" beside what the caller put. A null context only queues the log.
	 */
	public static void http(Context context, String urlContext, long elapsedMs, int dataLength,
			boolean ok, Map<String, Object> extendData) {
		Map<String, Object> data = extendData == null ? new HashMap<String, Object>() : extendData;
		data.put("elapsed", elapsedMs);
		data.put("dataLength", dataLength);
		data.put("success", ok);
		MLogQueue.add(new MLog(String.valueOf(MLogConstant.LOG_TYPE.http.ordinal()), urlContext, data));
		if (context != null) {
			Intent intent = new Intent(ACTION);
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		}
	}
}
