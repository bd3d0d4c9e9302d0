package com.cydetia.android.base.base64;

import android.util.Base64;

/**
 * Base64 解码: standard alphabet; line breaks in the text are ignored.
 */
public class BASE64Decoder {

	public byte[] decodeBuffer(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
