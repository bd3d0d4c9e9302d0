package com.cydetia.android.base.exception;

/**
 * 应用异常 (unchecked): an ErrorCode or a server error code, with the HTTP status when there is one.
 */
public class AppException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private int httpStatus;
	private int errorCode;
	private String errorStack;

	public AppException(ErrorCode code, Throwable cause) {
		super(code.desc(), cause);
		this.errorCode = code.code();
	}

	public AppException(int httpStatus, ErrorCode code, String errorStack) {
		this(httpStatus, code.code(), errorStack);
	}

	public AppException(int httpStatus, int errorCode, String errorStack) {
		super(errorStack != null ? errorStack : "HTTP " + httpStatus + ", error " + errorCode);
		this.httpStatus = httpStatus;
		this.errorCode = errorCode;
		this.errorStack = errorStack;
	}

	public AppException(int httpStatus, int errorCode) {
		this(httpStatus, errorCode, null);
	}

	public int getHttpStatus() {
		return httpStatus;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorStack() {
		return errorStack;
	}
}
