/*
 * Adapts the text handler's callbacks to one-argument overrides. The library calls onSuccess(int,
 * Header[], String) or onFailure(int, Header[], String, Throwable), and these drop the status and
 * headers before calling the String or Throwable forms that subclasses override.
 */
package com.android.net;

import android.os.Looper;

import org.apache.http.Header;

import com.loopj.android.http.TextHttpResponseHandler;

/**
 * The older callback form of the library's handler: the body comes as a String to
 * onSuccess(String), and a failure (an HTTP status of 300 or more gives an
 * org.apache.http.client.HttpResponseException) to onFailure(Throwable, String), which hands it on
 * to onFailure(Throwable). onStart() and onFinish() are the library's.
 */
public class AsyncHttpResponseHandler extends TextHttpResponseHandler {

	/**
	 * Made on a thread without a Looper (LoadProdDetailInfoService's worker), it answers on the
	 * request's own thread, as the older library did, instead of being refused.
	 */
	public AsyncHttpResponseHandler() {
		if (Looper.myLooper() == null) {
			setUsePoolThread(true);
		}
	}

	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error) {
	}

	public void onFailure(Throwable error, String content) {
		// By default the body is dropped here, so a subclass must override this two-argument form
		// to see it.
		onFailure(error);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		onSuccess(responseString);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		onFailure(throwable, responseString);
	}
}
