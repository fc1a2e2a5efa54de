/*
 * Holds the process-wide clientAuth string written by the authorization task. It also offers two
 * helpers: a blocking JSON POST over the Apache HTTP client that returns the response body as
 * text, and a connectivity check. postJson builds a fresh client and connection manager on every
 * call, so no connection state is kept between calls. Because it does network I/O, it must not run
 * on the Android main thread.
 */
package cn.com.drarevia.d;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public final class NetworkUtil {
	/**
	 * Empty at first. After a check it holds the server token on success, or an error message or
	 * exception text on failure.
	 */
	private static String clientAuth = "";

	public static String getClientAuth(){
		return clientAuth;
	}
	/**
	 * 模拟post请求
	 * 
	 * @param url
	 *            remote url address
	 * @param jsonString
	 *            json value in string
	 * @return remote return value
	 */
	public static String postJson(String url, String jsonString) throws IOException {
		// the schemes named with the socket factories' own interfaces, as the legacy HTTP library on a device has them
		SchemeRegistry schemes = new SchemeRegistry();
		schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		HttpParams params = new BasicHttpParams();
		// The same params instance is passed to both the connection manager and the client before
		// the timeouts below are set on it.
		HttpClient httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
		// Timeouts: 8 s to connect, 8 s waiting for data on the socket and 5 s to obtain a
		// connection from the manager.
		HttpConnectionParams.setConnectionTimeout(params, 8 * 1000);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		ConnManagerParams.setTimeout(params, 5 * 1000);
		HttpConnectionParams.setSoTimeout(params, 8 * 1000);

		HttpPost request = new HttpPost(url);
		request.addHeader("Content-Type", "application/json");

		StringEntity se = new StringEntity(jsonString, "UTF-8");
		se.setContentEncoding("UTF-8");
		se.setContentType("text/json");
		se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
				"application/json"));
		request.setEntity(se);

		HttpResponse hr = httpClient.execute(request);
		HttpEntity entity = hr.getEntity();
		InputStream is = entity.getContent();

		StringBuffer strBuffer = new StringBuffer("");
		byte[] buf = new byte[1024];
		int length = 0;
		// Reads in chunks of up to 1024 bytes and decodes each chunk on its own as UTF-8, until
		// the stream reports its end.
		while ((length = is.read(buf)) != -1) {
			strBuffer.append(new String(buf, 0, length, "utf-8"));
		}

		return strBuffer.toString();
	}

	public static void setClientAuth(String clientAuth) {
		NetworkUtil.clientAuth = clientAuth;
	}

    /**
     * 判断当前网络是否可用
     * @param context
     * @return true：可用，false：不可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean networkAvailable = false;
        try {
            // Null active network info means no connection and gives false. Any exception from the
            // service is swallowed and also leaves false.
            networkAvailable = manager.getActiveNetworkInfo() != null ? manager
                    .getActiveNetworkInfo().isAvailable() : false;
        } catch (Exception e) {
        }

        return networkAvailable;
    }
}
