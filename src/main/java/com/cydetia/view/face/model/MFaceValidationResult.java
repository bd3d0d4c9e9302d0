/*
 * Serializable outcome of a face validation: a result code that is one of three private string
 * constants, plus an optional message. The pass, fail and error factories build results with those
 * codes, and the static result checks compare a code string against them. Setters return this, so
 * a message can be chained onto a factory call.
 */
package com.cydetia.view.face.model;

import java.io.Serializable;

public class MFaceValidationResult implements Serializable {
  private static final String FACE_RESULT_PASS = "faceResultPass";
  private static final String FACE_RESULT_INVALIDATION = "faceResultInvalidation";
  private static final String FACE_RESULT_ERROR = "faceResultError";

  private static final long serialVersionUID = -7257404795335832077L;

  public static MFaceValidationResult pass() {
    return new MFaceValidationResult(FACE_RESULT_PASS);
  }

  public static MFaceValidationResult fail() {
    return new MFaceValidationResult(FACE_RESULT_INVALIDATION);
  }

  public static MFaceValidationResult error() {
    return new MFaceValidationResult(FACE_RESULT_ERROR);
  }

  public static boolean resultPass(@FaceResult String result) {
    return FACE_RESULT_PASS.equals(result);
  }

  public static boolean resultInvalidation(@FaceResult String result) {
    return FACE_RESULT_INVALIDATION.equals(result);
  }

  public static boolean resultError(@FaceResult String result) {
    return FACE_RESULT_ERROR.equals(result);
  }

  /**
   * Marker annotation with no members, used only to label parameters that expect one of the three
   * codes; nothing enforces it.
   */
  @interface FaceResult {}

  private String result;
  private String message;

  public MFaceValidationResult(@FaceResult String result) {
    this.result = result;
  }

  public String getResult() {
    return result;
  }

  public MFaceValidationResult setResult(@FaceResult String result) {
    this.result = result;
    return this;
  }

  public String getMessage() {
    return message;
  }

  public MFaceValidationResult setMessage(String message) {
    this.message = message;
    return this;
  }
}
