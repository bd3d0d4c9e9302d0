package com.cydetia.mobile.android.framework.Exception;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;

/**
 * 没有网络 (or no URL): the request was never sent.
 */
public class NetWorkNoFoundException extends AppException {

	private static final long serialVersionUID = 1L;

	public NetWorkNoFoundException() {
		super(ErrorCode.e3006, null);
	}
}
