/*
 * Asynchronous contract: validates a face image and reports the MReturnData reply, or an error,
 * through the given handler.
 */
package com.cydetia.view.face.service;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MReturnData;

public interface FaceRecognitionService {
  void validateFace(String openType, String imageCode, DefaultDataCallbackHandler<Void, Void, MReturnData<String>> handler) throws AppException;
}
