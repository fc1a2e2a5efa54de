/*
 * Validates typed input against whole-string patterns; every check returns false for null.
 */
package com.js.shiance.utils;

import java.util.regex.Pattern;

/** Checks of what the user types. */
public class RegexTool {

	public static boolean regexEmailAddress(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean regexPhoneNumber(String phone) {
		return phone != null && Pattern.matches("^1\\d{10}$", phone);
	}

	/** A user name: 4 to 20 letters, digits, underscores or Chinese characters. */
	public static boolean isuserName(String name) {
		return name != null && Pattern.matches("^[\\w\\u4e00-\\u9fa5]{4,20}$", name);
	}

	/** A barcode typed by hand: 8, 12, 13 or 14 digits. */
	public static boolean isscanmanual(String code) {
		// Accepts lengths 8 and 12 to 14 only, so a 10-digit code fails.
		return code != null && Pattern.matches("^(\\d{8}|\\d{12,14})$", code);
	}
}
