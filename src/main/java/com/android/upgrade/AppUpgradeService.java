/*
 * Runs one download per start request. onStartCommand names the target file after the URL's last
 * path segment, starts an asynchronous GET that writes into that file, and returns at once. The
 * success or failure callback then shows a toast and stops the service for that startId.
 */
package com.android.upgrade;

import java.io.File;

import org.apache.http.Header;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.widget.Toast;

import com.android.net.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

/**
 * Downloads the file at the extra "downloadUrl" into the app's external files folder, under the
 * last part of its path, and tells the user when it is done.
 */
public class AppUpgradeService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		String downloadUrl = intent.getStringExtra("downloadUrl");
		File file = new File(getExternalFilesDir(null), Uri.parse(downloadUrl).getLastPathSegment());
		new AsyncHttpClient().get(downloadUrl, new FileAsyncHttpResponseHandler(file) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				Toast.makeText(AppUpgradeService.this, "下载完成：" + file.getPath(), Toast.LENGTH_SHORT).show();
				// stopSelf with this startId stops the service only when no later start request is
				// pending, so an overlapping download is not cut off.
				stopSelf(startId);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				Toast.makeText(AppUpgradeService.this, "下载失败", Toast.LENGTH_SHORT).show();
				stopSelf(startId);
			}
		});
		return START_NOT_STICKY;
	}
}
