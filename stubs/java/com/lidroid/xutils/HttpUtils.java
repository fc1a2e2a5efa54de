// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), which no registry serves: downloads a
// URL into a file over HTTP on a background thread and answers on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtils {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public HttpHandler<File> download(String url, String target, boolean autoResume, RequestCallBack<File> callback) {
		return download(url, target, autoResume, false, callback);
	}

	/**
	 * autoResume: a partly downloaded target is continued where it stops. autoRename: the file
	 * takes the name the server gives in Content-Disposition, in the target's folder.
	 */
	public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
			final boolean autoRename, final RequestCallBack<File> callback) {
		final HttpHandler<File> handler = new HttpHandler<File>();
		callback.onStart();
		// Each download gets a new thread of its own; xUtils runs requests in a bounded pool.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final File file = fetch(url, new File(target), autoResume, autoRename);
					post(handler, new Runnable() {
						@Override
						public void run() {
							// The status is always 200 here, even for a 206 continuation; xUtils
							// reports the response's status.
							callback.onSuccess(new ResponseInfo<File>(file, 200));
						}
					});
				} catch (final HttpException e) {
					post(handler, new Runnable() {
						@Override
						public void run() {
							callback.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}).start();
		return handler;
	}

	private static void post(final HttpHandler<File> handler, final Runnable r) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!handler.isCancelled()) {
					r.run();
				}
			}
		});
	}

	private static File fetch(String url, File file, boolean autoResume, boolean autoRename) throws HttpException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			long have = autoResume && file.isFile() ? file.length() : 0;
			if (have > 0) {
				conn.setRequestProperty("Range", "bytes=" + have + "-");
			}
			int code = conn.getResponseCode();
			if (code == 416 && have > 0) {
				return file;
			}
			if (code >= 300) {
				String reason = conn.getResponseMessage();
				throw new HttpException(code, reason == null ? String.valueOf(code) : reason);
			}
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, code == 206);
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			String disposition = conn.getHeaderField("Content-Disposition");
			if (autoRename && disposition != null) {
				Matcher m = Pattern.compile("filename=\"?([^\";]+)").matcher(disposition);
				if (m.find()) {
					File renamed = new File(file.getParentFile(), new File(m.group(1)).getName());
					if (file.renameTo(renamed)) {
						return renamed;
					}
				}
			}
			return file;
		} catch (HttpException e) {
			throw e;
		} catch (Exception e) {
			throw new HttpException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
