/*
 * Passes info-level messages straight through to android.util.Log.
 */
package com.android.utils;

import android.util.Log;

public class LogMessage {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
