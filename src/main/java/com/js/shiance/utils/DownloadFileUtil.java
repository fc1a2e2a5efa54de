/*
 * Queues a download with the system DownloadManager into a public external folder. When a download
 * completes, it opens the saved file in the PDF reader or shows a failure toast. DownloadFile
 * registers one completion receiver on first use and stores the DownloadManager and the target
 * path in static fields that the receiver reads later, so DownloadFile must run before a
 * completion is handled. unregisterReceiver removes the receiver and clears the field, so the next
 * DownloadFile registers a new one.
 */
package com.js.shiance.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.js.shiance.base.Constant;

import java.io.File;

@SuppressLint("DefaultLocale")
public class DownloadFileUtil {
	/**
	 * Kept so that the receiver can query the status of a finished download.
	 */
	private static DownloadManager downManager;
	static BroadcastReceiver receiver;
	/**
	 * Path of the most recently requested file; each call overwrites it, and the receiver checks
	 * only this path.
	 */
	static String FilePath;

	@SuppressLint("NewApi")
	public static void DownloadFile(Context context, String fileName,
			String dFileName) {

		// The null check stops repeated downloads from registering a second receiver for the same
		// action.
		if (receiver == null) {
			receiver = new DownloadCompleteReceiver();
			IntentFilter intentFilter = new IntentFilter(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			context.registerReceiver(receiver, intentFilter);
		}
		downManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

		DownloadManager.Request down = new DownloadManager.Request(
				Uri.parse(fileName));

		// Shows progress in the notification bar and lists the download in the system Downloads
		// app.
		down.setShowRunningNotification(true);
		down.setVisibleInDownloadsUi(true);
		down.setDestinationInExternalPublicDir("/shianceReports/", dFileName);
		FilePath = Constant.REPORT_SAVED_PATH + dFileName;
		downManager.enqueue(down);

	}
	public static void unregisterReceiver(Context context) {
		context.unregisterReceiver(receiver);
		receiver = null;
	}

	@SuppressLint("NewApi")
	public static class DownloadCompleteReceiver extends BroadcastReceiver {

		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.GINGERBREAD)
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				L.e("downloadutils", "下载完成了");
				// If the expected file is already on disk it is opened at once. Otherwise the
				// finished download is looked up by its id to see whether it failed.
				File files = new File(FilePath);
				if (files.exists()) {
					ReadPdf.startPDFRead(FilePath, context);
				} else {
					long id = intent.getLongExtra(
							DownloadManager.EXTRA_DOWNLOAD_ID, 0);
					DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
					Cursor c = downManager.query(query);
					// Only a failed status produces a toast; any other status, or no matching row,
					// passes silently.
					if (c.moveToFirst()) {
						int columnIndex = c
								.getColumnIndex(DownloadManager.COLUMN_STATUS);
						if (DownloadManager.STATUS_FAILED == c
								.getInt(columnIndex)) {
							Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
						}
					}
					if (c != null) {
						c.close();
					}
				}
			}

		}
	}
}
