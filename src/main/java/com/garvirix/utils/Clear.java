/*
 * Measures and empties the internal and external cache directories. Both walks recurse into
 * subfolders, and a null directory, as when external storage is unavailable, counts as empty.
 */
package com.garvirix.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存的大小和清理：应用的内部与外部缓存目录
 */
public class Clear {

	/**
	 * 删除目录里的所有文件和子目录，目录本身保留
	 */
	public static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				// Each child is emptied before it is deleted, because File.delete fails on a
				// non-empty directory.
				deleteFilesByDirectory(item);
				item.delete();
			}
		}
	}

	public void cleanApplicationData(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
		deleteFilesByDirectory(context.getExternalCacheDir());
	}

	/**
	 * 缓存的大小，如 "12.50KB"
	 */
	public String getClearSize(Context context) {
		long size = getSize(context.getCacheDir()) + getSize(context.getExternalCacheDir());
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			// For example, 12800 bytes gives 12800 / 1024.0 = 12.5, which prints as "12.50KB".
			// Locale.US keeps the dot as the decimal separator.
			return String.format(Locale.US, "%.2fKB", size / 1024.0);
		}
		return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0);
	}

	private static long getSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		for (File item : file.listFiles()) {
			size += getSize(item);
		}
		return size;
	}
}
