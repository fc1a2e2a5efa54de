/*
 * Measures a folder tree recursively, formats byte counts for display, and empties the external
 * cache folder while keeping the folder itself.
 */
package com.js.shiance.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/** The size of the cache and its clearing (settings screen). */
public class DataCleanManager {

	/** Bytes in the folder and all beneath it; 0 for none. */
	public static long getFolderSize(File file) throws Exception {
		long size = 0;
		// A null file, a plain file or an unreadable folder gets null from listFiles and counts as
		// 0.
		File[] files = file == null ? null : file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.isDirectory() ? getFolderSize(f) : f.length();
			}
		}
		return size;
	}

	/** Bytes as B, KB, MB, GB or TB with two decimals. */
	public static String getFormatSize(double size) {
		String[] units = { "B", "KB", "MB", "GB", "TB" };
		int i = 0;
		// Divides by 1024 until the value is under 1024 or the unit is TB; for example, 1536
		// becomes 1.5 after one step and prints as 1.50KB.
		while (size >= 1024 && i < units.length - 1) {
			size /= 1024;
			i++;
		}
		if (i == 0) {
			// Plain bytes print as a whole number, such as 512B.
			return (long) size + units[0];
		}
		return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
	}

	/** Deletes what is in the external cache folder. */
	public static void cleanExternalCache(Context context) {
		deleteFilesIn(context.getExternalCacheDir());
	}

	private static void deleteFilesIn(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					deleteFilesIn(f);
				}
				// Children are removed first, because a directory is only deleted once it is
				// empty.
				f.delete();
			}
		}
	}
}
