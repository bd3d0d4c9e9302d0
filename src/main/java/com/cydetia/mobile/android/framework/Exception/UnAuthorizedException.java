package com.cydetia.mobile.android.framework.Exception;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;

/**
 * 未授权: the server refused the token (e1003) once too often.
 */
public class UnAuthorizedException extends AppException {

	private static final long serialVersionUID = 1L;

	public UnAuthorizedException(int httpStatus) {
		super(httpStatus, ErrorCode.e1003, ErrorCode.e1003.desc());
	}
}
