package com.cydetia.android.base.util;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * JSON 工具 (Gson). A null or empty text parses to null; text that does not parse throws
 * AppException(e2001).
 */
public class JSONUtil {

	/**
	 * Numbers inside Maps and Lists are kept as Long when whole ("1", not "1.0"), Double otherwise.
	 */
	private static final Gson GSON = new GsonBuilder()
			.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	public static <T> T parseJSON(String json, Class<T> clazz) {
		return parseJSON(json, (Type) clazz);
	}

	public static <T> T parseJSON(String json, Type type) {
		if (StringUtil.isEmpty(json)) {
			return null;
		}
		try {
			return GSON.fromJson(json, type);
		} catch (RuntimeException e) {
			throw new AppException(ErrorCode.e2001, e);
		}
	}

	public static String toJSON(Object obj) {
		return GSON.toJson(obj);
	}

	/**
	 * Fills a new bean from the map, each key naming a field. Values of other types than String
	 * (as parsed into raw Maps) are converted the same way as in JSON.
	 */
	public static <T> T mapToBean(Map<String, String> map, Class<T> clazz) {
		try {
			return GSON.fromJson(GSON.toJsonTree(map), clazz);
		} catch (RuntimeException e) {
			throw new AppException(ErrorCode.e2001, e);
		}
	}
}
