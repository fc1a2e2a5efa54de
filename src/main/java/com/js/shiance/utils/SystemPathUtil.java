/*
 * Resolves the app's folders on external storage and creates them on demand. getSDCardRoot
 * supplies the storage root, getAppRoot adds a repair folder under it, and the file, img and
 * manuals folders and the repair.log and repair.error paths are built on that root. Folder getters
 * create a missing folder and return null when mkdirs fails. The file and img getters and the log
 * paths also return null when there is no usable root.
 */
package com.js.shiance.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.util.UUID;

public class SystemPathUtil {

	/**
	 * Returns null when the card is not mounted, or when its root cannot be both read and written.
	 */
	public static String getSDCardRoot() {
		if (sdcardUsable()) {
			File sdcardFil = Environment.getExternalStorageDirectory();
			if (sdcardFil.canRead() && sdcardFil.canWrite()) {
				return sdcardFil.getAbsolutePath();
			}
		}
		return null;
	}

	public static boolean sdcardUsable() {
		String cardState = Environment.getExternalStorageState();
		return android.os.Environment.MEDIA_MOUNTED.equals(cardState);
	}

	public static String getInnerStoreRoot() {
		String path = null;
		return path;
	}

	public static String getAppRoot() {
		String appRoot = getSDCardRoot();
		if (appRoot == null) {
			return null;
		}
		// Example: a root of /storage/emulated/0 gives /storage/emulated/0/repair.
		appRoot += File.separator + "repair";
		File folder = new File(appRoot);
		if (!folder.exists()) {
			// mkdirs also creates missing parent folders; a false result means the folder could
			// not be made, so null is returned instead of a path that does not exist.
			boolean success = folder.mkdirs();
			if (!success) {
				appRoot = null;
			}
		}
		return appRoot;
	}

	public static String getManulFolder() {
		String manual = getAppRoot() + File.separator + "manuals";
		File folder = new File(manual);
		if (!folder.exists()) {
			boolean success = folder.mkdirs();
			if (!success) {
				manual = null;
			}
		}
		return manual;
	}

	public static String getFileFolder() {
		String appRoot = getAppRoot();
		if (appRoot == null) {
			return null;
		}
		appRoot += File.separator + "file";
		File folder = new File(appRoot);
		if (!folder.exists()) {
			boolean success = folder.mkdirs();
			if (!success) {
				appRoot = null;
			}
		}
		return appRoot;
	}

	public static String getPhotoFolder() {
		String appRoot = getAppRoot();
		if (appRoot == null) {
			return null;
		}
		appRoot += File.separator + "img";
		File folder = new File(appRoot);
		if (!folder.exists()) {
			boolean success = folder.mkdirs();
			if (!success) {
				appRoot = null;
			}
		}
		return appRoot;
	}

	/**
	 * Only builds the path; the file itself is created when the log writer first opens it.
	 */
	public static String getLogFile() {
		String appRoot = getAppRoot();
		return (appRoot == null) ? null : appRoot + File.separator
				+ "repair.log";
	}

	public static String getErrorFile() {
		String appRoot = getAppRoot();
		return (appRoot == null) ? null : appRoot + File.separator
				+ "repair.error";
	}

	/**
	 * An instance method, unlike the rest of the class; returns "v00" when the package lookup
	 * fails.
	 */
	public String getAppVersion(Context context) {
		String appVersion = "v00";

		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			appVersion = info.versionName;
		} catch (Exception e) {
		}
		return appVersion;
	}

	@SuppressLint("DefaultLocale")
	public static String getRandomUUID() {
		// Returns a random UUID in lowercase, a 36-character string with hyphens.
		String strUUID = UUID.randomUUID().toString();
		return strUUID.toLowerCase();
	}
}
