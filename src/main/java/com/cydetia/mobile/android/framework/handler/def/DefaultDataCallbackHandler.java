package com.cydetia.mobile.android.framework.handler.def;

import android.os.Handler;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.DJUtil;
import com.cydetia.mobile.android.framework.activity.ProgressLoading;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.android.tools.log.Logger;

/**
 * 默认回调: a reply ends the progress dialog (ProgressLoading); errors go to the screen's error
 * handler (message obj = the AppException), or, without one, are shown as a toast.
 */
public class DefaultDataCallbackHandler<Params, Progress, Result> extends
		DataCallbackHandler<Params, Progress, Result> {

	private Handler errorHandler;

	public DefaultDataCallbackHandler() {
	}

	public DefaultDataCallbackHandler(Handler errorHandler) {
		this.errorHandler = errorHandler;
	}

	@Override
	public void onSuccess(Result result) {
		ProgressLoading.progressHide();
	}

	@Override
	public void onError(AppException e) {
		ProgressLoading.progressHide();
		Logger.E("DefaultDataCallbackHandler", e.getMessage(), e);
		if (errorHandler != null) {
			errorHandler.obtainMessage(0, e).sendToTarget();
		} else if (DJUtil.application() != null) {
			ToastUtil.showMessage(DJUtil.application(), e.getMessage());
		}
	}
}
