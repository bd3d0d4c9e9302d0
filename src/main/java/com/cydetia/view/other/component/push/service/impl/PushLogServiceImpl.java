/*
 * Runs push log provider calls inside an MAsyncTask's doBackground and passes the resulting
 * MReturnData to the given handler.
 */
package com.cydetia.view.other.component.push.service.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.other.component.push.model.MPushLog;
import com.cydetia.view.other.component.push.service.PushLogService;

public class PushLogServiceImpl extends BaseService implements PushLogService {

    public PushLogServiceImpl(Context context) {
        super(context);
    }

    @Override
    public void addPushLog(final MPushLog pushLog, DataCallbackHandler<Void, Void, MReturnData<String>> dataCallbackHandler) throws AppException {
        // pushLog is final so that the anonymous task can read it in doBackground. The recorder
        // passes null as the handler.
        new MAsyncTask<Void, Void, MReturnData<String>>(dataCallbackHandler) {
            @Override
            protected MReturnData<String> doBackground(Void... params) {
                // The provider is looked up on each call through ProviderFactory, using this
                // service's context.
                return ProviderFactory.getPushLogProvider(mContext).addPushLog(pushLog);
            }
        }.execute();
    }

    @Override
    public void uploadPushLog(MPushLog file, DataCallbackHandler<Void, Void, MReturnData<String>> dataCallbackHandler) throws AppException {
    }

}
