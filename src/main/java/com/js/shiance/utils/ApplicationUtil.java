/*
 * Reads this app's version code and name from PackageManager, falling back to 0 or "v0.0" on any
 * exception, and returns the phone's device id from TelephonyManager.
 */
package com.js.shiance.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class ApplicationUtil {

	/**
	 * Also prints both the version code and the version name to standard output.
	 */
	public static int getAppVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			String versionName = pi.versionName;
			versionCode = pi.versionCode;
			System.out.println("程序版本号=" + versionCode);

			System.out.println("程序版信息=" + versionName);
		} catch (Exception e) {
			L.e("VersionInfo", "Exception" + e);
			versionCode = 0;
		}
		return versionCode;
	}

	public static String getAppVersionName(Context context) {
		String version = "v0.0";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			version = info.versionName;
			L.i("shiance", "version:" + version);
		} catch (Exception e) {
			version = "v0.0";
		}
		return version;
	}

	/**
	 * Has no exception handling, so any exception raised by the telephony call reaches the caller.
	 */
	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceid = tm.getDeviceId();
		return deviceid;
	}
}
