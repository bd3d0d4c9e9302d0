package com.cydetia.view.other.component.webview.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页参数工具.
 */
public class JSSdkUtil {

	/** The "callbackId" of a page's JSON parameter; null when absent or not JSON. */
	public static String getCallbackId(String rawParam) {
		try {
			return new JSONObject(rawParam).optString("callbackId", null);
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}
}
