package com.cydetia.android.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	public static Date currentDate() {
		return new Date();
	}

	/**
	 * @param pattern SimpleDateFormat pattern, e.g. "yyyy-MM-dd HH:mm:ss"
	 */
	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
