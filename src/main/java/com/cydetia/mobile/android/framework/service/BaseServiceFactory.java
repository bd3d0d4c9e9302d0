/*
 * Hands out service implementations; each getLogService call creates a new LogServiceImpl bound to
 * the given context.
 */
package com.cydetia.mobile.android.framework.service;

import android.content.Context;

import com.cydetia.mobile.android.framework.service.impl.LogServiceImpl;

public class BaseServiceFactory {

	public static LogService getLogService(Context context) {
		return new LogServiceImpl(context);
	}
}
