package com.cydetia.android.base.base64;

/**
 * Base64 编解码 (static form of BASE64Encoder and BASE64Decoder).
 */
public class Base64Util {

	public static String encode(byte[] data) {
		return new BASE64Encoder().encode(data);
	}

	public static byte[] decode(String text) {
		return new BASE64Decoder().decodeBuffer(text);
	}
}
