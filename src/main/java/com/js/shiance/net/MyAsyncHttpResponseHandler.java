/*
 * Forwards the library's success and failure callbacks unchanged to abstract methods, so
 * subclasses implement onMySuccess and onMyFailure instead of the library methods.
 */
package com.js.shiance.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/** A reply handler that hands the answer on to onMySuccess / onMyFailure. */
public abstract class MyAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

	/**
	 * Stored as given and available to subclasses in both callbacks.
	 */
	protected Context context;

	public MyAsyncHttpResponseHandler(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		onMySuccess(statusCode, headers, responseBody);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		onMyFailure(statusCode, headers, responseBody, error);
	}

	public abstract void onMySuccess(int statusCode, Header[] headers, byte[] responseBody);

	public abstract void onMyFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
