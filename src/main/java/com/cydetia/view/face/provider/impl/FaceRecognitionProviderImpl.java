/*
 * Posts the image code and open type to the configured face recognition URL, then parses the
 * response body into MReturnData.
 */
package com.cydetia.view.face.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.view.face.provider.FaceRecognitionProvider;
import com.cydetia.view.main.util.Configuration;

import java.util.HashMap;
import java.util.Map;

public class FaceRecognitionProviderImpl extends BaseHttpProvider implements FaceRecognitionProvider {

  public FaceRecognitionProviderImpl(Context context) {
    super(context);
  }

  @Override
  public MReturnData<String> validateFace(String openType, String imageCode) throws AppException {
    Map<String, Object> params = new HashMap<>();
    params.put("imageCode", imageCode);
    // The image type is fixed to jpeg; callers cannot change it.
    params.put("type", "jpeg");
    params.put("openType", openType);
    String response = requestPost(Configuration.getFaceRecognition(mContext), params);
    // Parsing targets the raw MReturnData class, so the String content type is not checked at
    // runtime.
    return JSONUtil.parseJSON(response, MReturnData.class);
  }
}
