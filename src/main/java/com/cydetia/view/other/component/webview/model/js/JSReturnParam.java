/*
 * Builds a reply to a page callback. The two factories fix the success flag, and toString encodes
 * the id and an ordered success/data map into a web.callback call.
 */
package com.cydetia.view.other.component.webview.model.js;

import com.cydetia.android.base.util.JSONUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 返回给网页的结果: toString() is the JavaScript the page runs, web.callback("id",
 * {"success":true|false,"data":...}). A Throwable as data is sent as its message.
 */
public class JSReturnParam {

	private final String callbackId;
	/**
	 * The LinkedHashMap keeps "success" ahead of "data" in the JSON the page receives.
	 */
	private final Map<String, Object> result = new LinkedHashMap<String, Object>();

	private JSReturnParam(String callbackId, boolean success, Object data) {
		this.callbackId = callbackId;
		result.put("success", success);
		// When a failure is passed an exception, only its message is stored, so the page receives
		// text in "data".
		result.put("data", data instanceof Throwable ? ((Throwable) data).getMessage() : data);
	}

	public static JSReturnParam success(String callbackId, Object data) {
		return new JSReturnParam(callbackId, true, data);
	}

	public static JSReturnParam fail(String callbackId, Object data) {
		return new JSReturnParam(callbackId, false, data);
	}

	@Override
	public String toString() {
		// The id goes through JSONUtil as well, so it reaches the script as a quoted string
		// literal and not as bare code.
		return "web.callback(" + JSONUtil.toJSON(callbackId) + ", " + JSONUtil.toJSON(result) + ")";
	}
}
