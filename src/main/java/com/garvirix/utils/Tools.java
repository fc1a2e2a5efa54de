/*
 * Static helpers: today's date string and regex checks for input fields. The is* checks use
 * Pattern.matches, so the whole string must match, and null gives false. isPeculiarStr instead
 * searches for any single listed character.
 */
package com.garvirix.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 日期和输入格式的检查
 */
public class Tools {

	/**
	 * 今天的日期，如 2014-05-20
	 */
	public static String getCurrDate() {
		// Uses the device's default time zone and locale.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** 全是数字 */
	public static boolean isNumeric(String str) {
		// One or more digits, so an empty string fails.
		return str != null && Pattern.matches("[0-9]+", str);
	}

	/** 用户名：4到32位的字母、数字、点、下划线或减号 */
	public static boolean isUserName(String str) {
		return str != null && Pattern.matches("[a-zA-Z0-9._\\-]{4,32}", str);
	}

	/** 11位手机号码 */
	public static boolean isMobileNo(String str) {
		// Eleven digits: a 1, then 3 to 9, then nine more.
		return str != null && Pattern.matches("1[3-9][0-9]{9}", str);
	}

	public static boolean isMobileNO(String str) {
		return isMobileNo(str);
	}

	public static boolean isEmail(String str) {
		return str != null
				&& Pattern.matches("[\\w.%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}", str);
	}

	/**
	 * 含有特殊字符时返回 true
	 */
	public static boolean isPeculiarStr(String str) {
		// str must be non-null, and one listed character anywhere is enough for true.
		return Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"]")
				.matcher(str).find();
	}
}
