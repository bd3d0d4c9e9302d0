/*
 * Callback-based counterpart of the push log provider: each call takes an MPushLog and a handler
 * that receives the MReturnData result instead of returning it.
 */
package com.cydetia.view.other.component.push.service;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.view.other.component.push.model.MPushLog;

public interface PushLogService {

	void addPushLog(MPushLog pushLog, DataCallbackHandler<Void, Void, MReturnData<String>> dataCallbackHandler) throws AppException;

	void uploadPushLog(MPushLog file, DataCallbackHandler<Void, Void, MReturnData<String>> dataCallbackHandler) throws AppException;
}
