/*
 * Sends a face image code to the face recognition service and turns the asynchronous reply into an
 * MFaceValidationResult for a FaceValidationCallback. A successful reply becomes pass, an
 * unsuccessful one becomes fail carrying the reply content as its message, and a null reply or an
 * error becomes error with a fixed retry message.
 */
package com.cydetia.view.face;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.view.face.callback.FaceValidationCallback;
import com.cydetia.view.face.model.MFaceValidationResult;
import com.cydetia.view.main.service.ServiceFactory;

public class FaceRecognitionUtil {
  private FaceRecognitionUtil() {
  }

  /**
   * Each call returns a new instance, and the class holds no state.
   */
  public static FaceRecognitionUtil newInstance() {
    return new FaceRecognitionUtil();
  }

  public void sendFaceRecognition(final Context context, String openType, String imageCode, final FaceValidationCallback callback) throws AppException {
    ServiceFactory.getFaceRecognitionService(context).validateFace(openType, imageCode, new DefaultDataCallbackHandler<Void, Void, MReturnData<String>>() {
      @Override
      public void onSuccess(MReturnData<String> mReturnData) {
        if (callback == null) {
          return;
        }
        if (mReturnData != null) {
          if (mReturnData.isSuccess()) {
            callback.onResult(MFaceValidationResult.pass());
          } else {
            callback.onResult(MFaceValidationResult.fail().setMessage(mReturnData.getContent()));
          }
        } else {
          callback.onResult(MFaceValidationResult.error().setMessage("服务器内部错误，请重试..."));
        }
      }

      @Override
      public void onError(AppException e) {
        if (callback != null) {
          callback.onResult(MFaceValidationResult.error().setMessage("服务器内部错误，请重试..."));
        } else {
          // Without a callback, the error goes to the default handler's own onError instead of
          // being dropped.
          super.onError(e);
        }
      }
    });
  }
}
