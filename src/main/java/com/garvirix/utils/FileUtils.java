/*
 * Reads and writes small text cache files in one directory, and saves a Bitmap as PNG to any path.
 * getCacheDir picks the app's external files directory, or internal storage when there is none.
 * Both text methods use that directory with UTF-8, so a string written by writeFileToSdCard reads
 * back unchanged. IOExceptions are printed and swallowed, never thrown to the caller.
 */
package com.garvirix.utils;

import android.graphics.Bitmap;

import com.garvirix.service.WedoApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 读写SD卡上的缓存文件（首页数据等）
 */
public class FileUtils {

	// 缓存文件所在的目录：应用在SD卡上的目录，没有SD卡时用内部存储
	private static File getCacheDir() {
		File dir = WedoApplication.getInstance().getExternalFilesDir(null);
		// getExternalFilesDir gives null when shared storage is unavailable, so a file written at
		// such a time lands in internal storage and is not found there once external storage is
		// back.
		return dir != null ? dir : WedoApplication.getInstance().getFilesDir();
	}

	/**
	 * 读出缓存文件的内容，文件不存在或读不出时返回 ""
	 */
	public static String readFileFromSdCard(String fileName) {
		File file = new File(getCacheDir(), fileName);
		if (!file.exists()) {
			return "";
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				// Decoding happens only after the whole file is read, so a multibyte character
				// split across two 4096-byte reads still decodes correctly.
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A failed read looks the same as a missing file: both give an empty string.
			return "";
		}
	}

	/**
	 * 把内容写入缓存文件，已有的内容被覆盖
	 */
	public static void writeFileToSdCard(String content, String fileName) {
		File dir = getCacheDir();
		dir.mkdirs();
		try {
			OutputStream out = new FileOutputStream(new File(dir, fileName));
			try {
				// content must be non-null.
				out.write(content.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把图片以PNG格式保存到给定路径
	 */
	public static void saveFileToSdcard(Bitmap bitmap, String path) {
		File file = new File(path);
		// path must name a parent directory, or getParentFile returns null here.
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
