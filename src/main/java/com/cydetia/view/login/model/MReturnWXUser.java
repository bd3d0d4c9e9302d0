/*
 * Holds the server's answer to a WeChat login code, with a success flag, a message and a payload
 * of type T. It has no setters, so only JSON parsing fills it.
 */
package com.cydetia.view.login.model;

import java.io.Serializable;

/**
 * 微信登录信息结果，message 为JSON（needBindPhone、bindPhoneUrl）
 */
public class MReturnWXUser<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;
	private String message;
	private T content;

	public MReturnWXUser() {
	}

	public boolean isSuccess() { return success; }
	public String getMessage() { return message; }
	public T getContent() { return content; }
}
