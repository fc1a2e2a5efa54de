/*
 * Shows toasts and appends tagged entries to the app's log or error file. makeText drops repeats
 * that fall inside a time window, using the time of the last shown toast kept in a static field
 * shared by all callers. makeLog and makeError route to writeLog, which picks the file through
 * SystemPathUtil; IO errors are printed and go no further.
 */
package com.js.shiance.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ToastHelper {

	/**
	 * Time in milliseconds of the last toast shown by makeText. It is shared by every caller, so a
	 * toast from one screen can suppress another's.
	 */
	public static long intervaltime = 0;

	public static void makeText(final Context context, final String msg, long interval) {
		// Example: with interval 2000 and the last toast at 10000 ms, a call at 11500 is dropped
		// (1500 is not above 2000). A call at 12001 is shown and moves intervaltime to 12001.
		if (System.currentTimeMillis() - intervaltime > interval) {
			intervaltime = System.currentTimeMillis();

			// A thread without a Looper cannot show a Toast, so it is shown on the main thread.
			if (Looper.myLooper() == null) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Calls Toast directly, as the makeShort overloads do, so the caller must be on a thread with
	 * a Looper; makeText has no such limit.
	 */
	public static void makeLong(Context context, final String msg) {
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void makeShort(final Context context, final String msg) {

			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

	}

	public static void makeShort(final Context context, int msgId) {
		Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
	}

	public static void makeLog(String classname, String method, String log) {
		try {
			writeLog(classname, method, log,false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void makeError(String classname, String method, String type,
			String log) {
		try {
			// Appends type to method, so the entry header shows them joined: method load and type
			// Timeout give loadTimeout.
			writeLog(classname,method+type, log,true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void writeLog(String classname, String method, String log, boolean logError)
			throws IOException {
		
		// Nothing is written and no error is raised when external storage is not mounted or no app
		// root can be made.
		if (!SystemPathUtil.sdcardUsable()) {
			return;
		}

		String filePath = null;
		if (logError) {
			filePath = SystemPathUtil.getErrorFile();
		}else {
			filePath = SystemPathUtil.getLogFile();
		}
		
		if (filePath == null) {
			return;
		}

		File fileTX = new File(filePath);
		FileWriter mFileWriter;

		// Start the file over once it grows past 10 MB
		if (fileTX.exists()) {
			if (fileTX.length() > 1024 * 1024 * 10) {
				mFileWriter = new FileWriter(fileTX, false);
			} else {
				mFileWriter = new FileWriter(fileTX, true);
			}
		} else {
			mFileWriter = new FileWriter(fileTX, true);
		}

		// Entry format: for class A, method b, time T and log msg, the text is
		// class--A-->method--bT, then CRLF, then msg.
		StringBuilder sbContent = new StringBuilder();
		String tm = TimeUtil.getCurrentTime();
		sbContent.append("class--").append(classname);
		sbContent.append("-->method--").append(method);
		sbContent.append(tm).append("\r\n");
		sbContent.append(log);

		// Closing the buffered writer flushes the text and closes the underlying FileWriter.
		BufferedWriter out = new BufferedWriter(mFileWriter);
		out.write(sbContent.toString());
		out.close();

	}

}
