/*
 * Runs one download per start command. The notification is built on the main thread, a new thread
 * streams the file into app storage, and progress and the result are posted back through a
 * main-looper handler. The manager, builder and views are fields shared by showNotification and
 * showProgress, so the notification must exist before the download starts. On success the
 * notification is cancelled and the file goes to installApk; otherwise a toast reports the
 * failure. Either way the service then stops itself.
 */
package com.js.shiance.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.RemoteViews;

import com.garvirix.ssdsss.R;
import com.js.shiance.utils.L;
import com.js.shiance.utils.ToastHelper;
import com.js.shiance.utils.UpdateVersionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version (extras "app_name" and "downurl"), showing its progress in a
 * notification, then hands the file to UpdateVersionUtil.installApk.
 */
public class UpdateService extends Service {

	private static final int NOTIFY_ID = 1001;
	private static final String CHANNEL = "update";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private NotificationManager manager;
	private Notification.Builder builder;
	private RemoteViews views;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A missing intent or URL stops the service at once; START_NOT_STICKY keeps the system
		// from restarting it after it is killed.
		if (intent == null || intent.getStringExtra("downurl") == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		final String appName = intent.getStringExtra("app_name");
		final String url = intent.getStringExtra("downurl");
		File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
		final File apk = new File(dir, appName + ".apk");
		showNotification(appName);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean ok = download(url, apk);
				// Runs on the main looper, so cancel, install, toast and stopSelf all happen on
				// the UI thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						manager.cancel(NOTIFY_ID);
						if (ok) {
							UpdateVersionUtil.installApk(apk, UpdateService.this);
						} else {
							ToastHelper.makeShort(UpdateService.this, "下载失败");
						}
						stopSelf();
					}
				});
			}
		}).start();
		return START_NOT_STICKY;
	}

	private void showNotification(String appName) {
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		views = new RemoteViews(getPackageName(), R.layout.notification_item);
		views.setTextViewText(R.id.notificationTitle, appName);
		views.setTextViewText(R.id.notificationPercent, "0%");
		views.setProgressBar(R.id.notificationProgress, 100, 0, false);
		// Notification channels exist from API 26 on; low importance makes the progress updates
		// silent.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, appName, NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(android.R.drawable.stat_sys_download).setContent(views).setOngoing(true);
		manager.notify(NOTIFY_ID, builder.build());
	}

	private void showProgress(final int percent) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				views.setTextViewText(R.id.notificationPercent, percent + "%");
				views.setProgressBar(R.id.notificationProgress, 100, percent, false);
				manager.notify(NOTIFY_ID, builder.build());
			}
		});
	}

	private boolean download(String url, File apk) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// getContentLength is -1 when the server sends no length; total then stays
			// non-positive and the shown percent stays 0.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			try {
				byte[] buf = new byte[8192];
				long done = 0;
				int shown = 0;
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
					done += n;
					int percent = total > 0 ? (int) (done * 100 / total) : 0;
					// Updates at most every 5 points: for a 10 MB file read in 8 KB blocks,
					// percent reaches 5 after 64 reads, so about 20 notifications are posted
					// instead of 1280.
					if (percent >= shown + 5) {
						shown = percent;
						showProgress(percent);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (Exception e) {
			L.e("UpdateService", "download failed: " + e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
