package com.cydetia.view.other.component.webview.model.js;

/**
 * shotByFace 的参数: openType "0" (front camera), "1" or "2"; onlyImage "1" returns the photo
 * without the face check; imgSizeLimitKb may be absent.
 */
public class JSFaceParam {

	private String callbackId;
	private String openType;
	private String onlyImage;
	private Float imgSizeLimitKb;

	public String getCallbackId() {
		return callbackId;
	}

	public String getOpenType() {
		return openType;
	}

	public String getOnlyImage() {
		return onlyImage;
	}

	/** Unboxed by the caller, so an absent value throws there. */
	public Float getImgSizeLimitKb() {
		return imgSizeLimitKb;
	}
}
