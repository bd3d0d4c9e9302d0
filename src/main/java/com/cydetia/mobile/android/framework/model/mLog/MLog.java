package com.cydetia.mobile.android.framework.model.mLog;

import java.util.Map;

/**
 * 客户端日志条目, written to the log file as JSON.
 */
public class MLog {

	/** String.valueOf(MLogConstant.LOG_TYPE.ordinal()) */
	private String type;

	private String content;

	/** creation time, millis */
	private long time;

	private Map<String, Object> extendData;

	public MLog(String type, String content, Map<String, Object> extendData) {
		this.type = type;
		this.content = content;
		this.extendData = extendData;
		this.time = System.currentTimeMillis();
	}

	public String getType() {
		return type;
	}
}
