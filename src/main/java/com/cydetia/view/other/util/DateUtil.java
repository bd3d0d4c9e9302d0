package com.cydetia.view.other.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示.
 */
public class DateUtil {

	/**
	 * A "yyyy-MM-dd HH:mm:ss" time relative to now: "HH:mm" on the same day, "MM-dd HH:mm" in the
	 * same year, else "yyyy-MM-dd". Other text is returned as it is.
	 */
	public static String getDateFot(Date now, String time) {
		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time);
		} catch (ParseException e) {
			return time;
		}
		Calendar nowCal = Calendar.getInstance();
		nowCal.setTime(now);
		Calendar timeCal = Calendar.getInstance();
		timeCal.setTime(date);
		String pattern = "yyyy-MM-dd";
		if (nowCal.get(Calendar.YEAR) == timeCal.get(Calendar.YEAR)) {
			pattern = nowCal.get(Calendar.DAY_OF_YEAR) == timeCal.get(Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM-dd HH:mm";
		}
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}
}
