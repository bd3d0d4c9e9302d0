package com.cydetia.mobile.android.framework.model.mLog;

/**
 * 客户端日志常量
 */
public class MLogConstant {

	/** Log types; an MLog's type is the ordinal as text. */
	public enum LOG_TYPE {
		http, clientLogEnd
	}
}
