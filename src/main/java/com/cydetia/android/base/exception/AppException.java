package com.cydetia.android.base.exception;

/**
 * 应用异常 (unchecked): an ErrorCode or a server error code. The message is the error's text, or
 * names the HTTP status and the code when the server gave no text.
 */
public class AppException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private int errorCode;

	public AppException(ErrorCode code, Throwable cause) {
		super(code.desc(), cause);
		this.errorCode = code.code();
	}

	public AppException(int httpStatus, ErrorCode code, String errorStack) {
		this(httpStatus, code.code(), errorStack);
	}

	public AppException(int httpStatus, int errorCode, String errorStack) {
		super(errorStack != null ? errorStack : "HTTP " + httpStatus + ", error " + errorCode);
		this.errorCode = errorCode;
	}

	public AppException(int httpStatus, int errorCode) {
		this(httpStatus, errorCode, null);
	}

	public int getErrorCode() {
		return errorCode;
	}
}
