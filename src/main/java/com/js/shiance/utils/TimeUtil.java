/*
 * Formats times in the server's pattern and turns such a time into a short relative label by
 * comparing it with the device clock.
 */
package com.js.shiance.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String getCurrentTime() {
		return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
	}

	/**
	 * A "yyyy-MM-dd HH:mm:ss" time told against now: 刚刚, N分钟前, 今天 HH:mm, 昨天 HH:mm,
	 * MM-dd HH:mm in this year, else yyyy-MM-dd. Text that does not parse is given back as it is.
	 */
	public static String getCustomizedTime(String time) {
		Date date;
		try {
			date = new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time);
		} catch (ParseException e) {
			return time;
		}
		long diff = System.currentTimeMillis() - date.getTime();
		// A future time gives a negative diff and skips both relative labels, falling through to
		// the calendar checks.
		if (diff >= 0 && diff < 60 * 1000) {
			return "刚刚";
		}
		if (diff >= 0 && diff < 60 * 60 * 1000) {
			// Whole minutes, truncated: a time 150 seconds ago gives 2分钟前.
			return diff / (60 * 1000) + "分钟前";
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			// Compares calendar days, not 24-hour spans, so 23:30 seen at 01:00 the next day is
			// 昨天; across New Year the years differ, and only yyyy-MM-dd is shown.
			int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
			if (days == 0) {
				return "今天 " + hm;
			} else if (days == 1) {
				return "昨天 " + hm;
			}
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}
}
