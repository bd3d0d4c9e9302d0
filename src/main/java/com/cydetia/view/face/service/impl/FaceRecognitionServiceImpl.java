/*
 * Runs the blocking provider call inside an MAsyncTask, whose result goes to the supplied handler.
 * The provider is looked up on each call.
 */
package com.cydetia.view.face.service.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.view.face.service.FaceRecognitionService;
import com.cydetia.view.main.provider.ProviderFactory;

public class FaceRecognitionServiceImpl extends BaseService implements FaceRecognitionService {

  public FaceRecognitionServiceImpl(Context context) {
    super(context);
  }

  @Override
  public void validateFace(final String openType, final String imageCode, DefaultDataCallbackHandler<Void, Void, MReturnData<String>> handler) throws AppException {
    // The handler is given to the task, which hands it the value returned by doBackground.
    new MAsyncTask<Void, Void, MReturnData<String>>(handler) {
      @Override
      protected MReturnData<String> doBackground(Void... params) {
        // Fetches the provider from ProviderFactory with this service's context; its parsed reply
        // becomes the task result.
        return ProviderFactory.getFaceRecognitionProvider(mContext).validateFace(openType, imageCode);
      }
    }.execute();
  }
}
