/*
 * Carries only the callbackId of a getLocalAllNotification request.
 */
package com.cydetia.view.other.component.webview.model.js;

/**
 * getLocalAllNotification 的参数.
 */
public class JSLocalAllNotificationParam {

	private String callbackId;

	public String getCallbackId() {
		return callbackId;
	}
}
