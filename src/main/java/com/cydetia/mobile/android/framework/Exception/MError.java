package com.cydetia.mobile.android.framework.Exception;

import java.io.Serializable;

/**
 * 服务端返回的错误体
 */
public class MError implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both fields stay null until filled from outside; an absent code reads as null, not 0.
	 */
	private Integer errorCode;
	private String errorStack;

	public MError() {
	}

	public Integer getErrorCode() { return errorCode; }
	public String getErrorStack() { return errorStack; }
}
