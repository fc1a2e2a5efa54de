package com.android.net;

/**
 * The app's name for the async HTTP client of the library in the build: get, post and put with
 * {@link RequestParams} and an {@link AsyncHttpResponseHandler} are the library's own.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
