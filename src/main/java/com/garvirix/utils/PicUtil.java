/*
 * Turns a Bitmap into a one-line Base64 PNG string and back, so an image can be kept in a text
 * cache; the output of convertIconToString is what convertStringToIcon decodes.
 */
package com.garvirix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片与字符串（PNG 的 Base64）互相转换，用于把广告图片缓存在文本文件里
 */
public class PicUtil {

	public static String convertIconToString(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * 字符串不是图片时返回 null
	 */
	public static Bitmap convertStringToIcon(String st) {
		if (st == null) {
			return null;
		}
		try {
			// Malformed Base64 throws IllegalArgumentException, caught below; valid Base64 that is
			// not an image gives null from decodeByteArray.
			byte[] bytes = Base64.decode(st, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
