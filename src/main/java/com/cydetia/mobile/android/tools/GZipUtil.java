package com.cydetia.mobile.android.tools;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;

import java.io.IOException;
import java.util.zip.Inflater;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.GzipSource;
import okio.InflaterSource;
import okio.Okio;

/**
 * 响应解码. The request asks for "gzip, deflate" itself, so okhttp leaves the body compressed:
 * it is unpacked here according to Content-Encoding and read as UTF-8 text.
 */
public class GZipUtil {

	/**
	 * @return the body text, or null when the response has no body
	 * @throws AppException e8002 when the body cannot be read or unpacked
	 */
	public static String decode(Response response) throws AppException {
		ResponseBody body = response.body();
		if (body == null) {
			return null;
		}
		String encoding = response.header("Content-Encoding");
		BufferedSource source = body.source();
		try {
			if ("gzip".equalsIgnoreCase(encoding)) {
				source = Okio.buffer(new GzipSource(source));
			} else if ("deflate".equalsIgnoreCase(encoding)) {
				source = Okio.buffer(new InflaterSource(source, new Inflater()));
			}
			return source.readUtf8();
		} catch (IOException e) {
			throw new AppException(ErrorCode.e8002, e);
		} finally {
			body.close();
		}
	}
}
