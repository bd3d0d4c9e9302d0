package com.cydetia.android.base.exception;

/**
 * 错误码: the failures the HTTP layer reports, each with its number and text.
 */
public enum ErrorCode {
	/** 未授权 (counted by BaseHttpProvider) */
	e1003(1003, "Not authorised, please log in again"),
	/** 表单JSON错误 */
	e2001(2001, "The request data is not valid JSON"),
	/** 服务器返回错误 */
	e3000(3000, "The server returned an error"),
	/** 无法连接服务器 */
	e3006(3006, "Cannot connect to the server"),
	/** 请求失败 */
	e8001(8001, "The request failed"),
	/** 解码或上传失败 */
	e8002(8002, "Reading the response or uploading failed");

	private final int code;
	private final String desc;

	ErrorCode(int code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public int code() {
		return code;
	}

	public String desc() {
		return desc;
	}
}
