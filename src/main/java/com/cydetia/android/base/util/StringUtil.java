package com.cydetia.android.base.util;

/**
 * 字符串工具
 */
public class StringUtil {

	/** null or "" */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/** null, "" or only whitespace */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}

	/** null becomes "" */
	public static String filterNull(String s) {
		return s == null ? "" : s;
	}

	/** a + "_" + b, e.g. per-person cache keys */
	public static String makeupStringWithUnderline(String a, String b) {
		return a + "_" + b;
	}
}
