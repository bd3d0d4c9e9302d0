package com.cydetia.android.base.base64;

import android.util.Base64;

/**
 * Base64 编码: standard alphabet, one line without line breaks.
 */
public class BASE64Encoder {

	public String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
