/*
 * Blocking contract that submits a face image and returns the parsed server reply.
 */
package com.cydetia.view.face.provider;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.esn.model.common.MReturnData;

public interface FaceRecognitionProvider {
  MReturnData<String> validateFace(String openType, String imageCode) throws AppException;
}
