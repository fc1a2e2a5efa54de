/*
 * Opens a file path in MuPDFActivity through an explicit ACTION_VIEW intent whose data is the path
 * parsed as a Uri. If the activity cannot be started, a short toast is shown instead.
 */
package com.js.shiance.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.artifex.mupdf.MuPDFActivity;

public class ReadPdf {

	public static void startPDFRead(final String filePath, final Context context) {
		Uri uri = Uri.parse(filePath);
		Intent intent = new Intent(context, MuPDFActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(uri);
		try {
			L.e("TAG", "intent-->" + intent);
			context.startActivity(intent);
		} catch (Exception e) {
			ToastHelper.makeShort(context, "PDF 文件受损！");
			e.printStackTrace();
		}
	}

}
