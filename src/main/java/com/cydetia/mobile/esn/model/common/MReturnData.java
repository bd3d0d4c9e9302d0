/*
 * Generic result wrapper: a success flag, a typed content and a boxed failType code.
 */
package com.cydetia.mobile.esn.model.common;

import java.io.Serializable;

/**
 * 通用返回结果：成功标志、内容及失败类型（-1、-2、-3 用户不存在 等）
 */
public class MReturnData<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;
	private T content;
	/**
	 * Null when no fail type was set; unboxing it then throws a NullPointerException.
	 */
	private Integer failType;

	public MReturnData() {
	}

	public boolean isSuccess() { return success; }
	public void setSuccess(boolean success) { this.success = success; }
	public T getContent() { return content; }
	public Integer getFailType() { return failType; }
}
