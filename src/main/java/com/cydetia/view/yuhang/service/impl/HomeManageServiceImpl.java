/*
 * Runs the home-bind query inside an MAsyncTask. queryHomeBindResult starts a task whose
 * doBackground calls the provider from ProviderFactory, and the task passes the returned
 * MReturnData to the supplied handler.
 */
package com.cydetia.view.yuhang.service.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.yuhang.service.HomeManageService;

public class HomeManageServiceImpl extends BaseService implements HomeManageService {

    public HomeManageServiceImpl(Context context) {
        super(context);
    }

    @Override
    public void queryHomeBindResult(final String communityID,
            DefaultDataCallbackHandler<Void, Void, MReturnData<String>> handler) throws AppException {
        new MAsyncTask<Void, Void, MReturnData<String>>(handler) {

            @Override
            protected MReturnData<String> doBackground(Void... arg0) {
                // communityID is final so the anonymous task can read it, and the provider is
                // fetched on each call using the service's mContext.
                return ProviderFactory.getHomeManageProvider(mContext).queryHomeBindResult(communityID);
            }
        }.execute();
    }

}
