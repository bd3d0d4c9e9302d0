package com.cydetia.mobile.android.framework.service;

import android.content.Context;

/**
 * 服务基类: services run their provider calls in MAsyncTask and answer through a handler.
 */
public class BaseService {

	protected Context mContext;

	public BaseService(Context context) {
		this.mContext = context;
	}
}
