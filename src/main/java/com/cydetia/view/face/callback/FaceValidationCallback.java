/*
 * Receives the outcome of one face validation request.
 */
package com.cydetia.view.face.callback;

import com.cydetia.view.face.model.MFaceValidationResult;

public interface FaceValidationCallback {
  void onResult(MFaceValidationResult result);
}
