package com.android.net;

/**
 * The app's name for the library's request parameters: put(key, value), and toString() gives
 * "key=value&...".
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
