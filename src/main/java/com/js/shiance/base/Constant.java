/*
 * Holds the server addresses and the folder that reports are saved to, all computed once when the
 * class loads.
 */
package com.js.shiance.base;

import android.os.Environment;

public class Constant {

	/** Paths are appended to it as they are, so it ends with "/". */
	public static final String BASE_URL = "http://api.shiance.example/";

	/**
	 * Built once from BASE_URL, so changing BASE_URL changes it too.
	 */
	public static final String LOGIN_URL = BASE_URL + "login";

	/** The folder DownloadFileUtil saves reports into ("/shianceReports/" of public storage). */
	public static final String REPORT_SAVED_PATH = Environment.getExternalStorageDirectory().getPath() + "/shianceReports/";
}
