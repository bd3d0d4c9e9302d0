package com.cydetia.mobile.android.framework.handler;

import com.cydetia.android.base.exception.AppException;

/**
 * 数据回调: MAsyncTask calls these on the main thread. onPreExecute runs before the work and
 * returns false to skip it; onHandleFinal runs last, after onSuccess or onError.
 */
public class DataCallbackHandler<Params, Progress, Result> {

	public DataCallbackHandler() {
	}

	public boolean onPreExecute() {
		return true;
	}

	public void onProgressUpdate(Progress... values) {
	}

	public void onSuccess(Result result) {
	}

	public void onError(AppException e) {
	}

	public void onHandleFinal() {
	}
}
