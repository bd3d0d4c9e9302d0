/*
 * Result with an integer code, a message and a typed data payload, all set once in the constructor
 * and read through getters.
 */
package com.cydetia.view.main.model;

import java.io.Serializable;

/**
 * 带响应码、消息和数据的结果
 */
public class Response<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer code;
	private String msg;
	private T data;

	public Response(Integer code, String msg, T data) {
		this.code = code;
		this.msg = msg;
		this.data = data;
	}

	public Integer getCode() { return code; }
	public String getMsg() { return msg; }
	public T getData() { return data; }
}
