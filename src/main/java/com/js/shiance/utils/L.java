/*
 * Logs to Logcat only while the public isDebug flag is true; String.valueOf turns a null message
 * into "null".
 */
package com.js.shiance.utils;

import android.util.Log;

/** The app's log. */
public class L {

	public static boolean isDebug = true;

	public static void e(String tag, String msg) {
		if (isDebug) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}
