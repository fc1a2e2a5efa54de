/*
 * Static helpers that send GET and POST requests through one shared AsyncHttpClient and deliver
 * replies to the caller's AsyncHttpResponseHandler. Most overloads prefix the connector name with
 * BASE_URL through getAbsoluteUrl, set a 30-second timeout on the shared client and log the full
 * URL before sending. The JSON overloads instead send to BASE_URL itself with query and data
 * parameters, and the map-only post goes to LOGIN_URL. Because the client is shared, each timeout
 * call applies to every later request.
 */
package com.js.shiance.net;

import android.content.Context;

import com.js.shiance.base.Constant;
import com.js.shiance.utils.L;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShiAnCeHttpClient {
	public final static String BASE_URL = Constant.BASE_URL;
	public final static String LOGIN_URL = Constant.LOGIN_URL;
	private static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * Timeout in milliseconds: 30 * 1000 = 30000, that is 30 seconds.
	 */
	static final int DEFAULT_TIMEOUT = 30 * 1000;

	/**
	 * Unlike get, this requests connectorname as given, without the BASE_URL prefix, although the
	 * log line shows the prefixed URL.
	 */
	public static void getAbsoluteUrl(String connectorname,
			AsyncHttpResponseHandler handler) {
		client.setTimeout(DEFAULT_TIMEOUT);

		L.e("TAG", "GET-->" + getAbsoluteUrl(connectorname));
		client.get(connectorname, handler);

	}

	public static void get(String connectorname,
			AsyncHttpResponseHandler handler) {
		client.setTimeout(DEFAULT_TIMEOUT);

		L.e("TAG", "GET-->" + getAbsoluteUrl(connectorname));
		client.get(getAbsoluteUrl(connectorname), handler);

	}

	/**
	 * Wraps the map in RequestParams, which the client adds as a query string. For example,
	 * connector "a" with {k=v} logs BASE_URL + "a?k=v".
	 */
	public static void get(String connectorname,
			HashMap<String, String> params, AsyncHttpResponseHandler handler) {
		client.setTimeout(DEFAULT_TIMEOUT);
		RequestParams adprams = new RequestParams(params);
		L.e("TAG", "GET-->" + getAbsoluteUrl(connectorname) + "?"
				+ adprams.toString());
		client.get(getAbsoluteUrl(connectorname) + "?", adprams, handler);
	}

	public static void get(String connectorname, RequestParams params,
			AsyncHttpResponseHandler handler) {
		client.setTimeout(DEFAULT_TIMEOUT);
		L.e("TAG", "GET-->" + getAbsoluteUrl(connectorname) + "?"
				+ params.toString());
		client.get(getAbsoluteUrl(connectorname) + "?", params, handler);
	}

	/**
	 * Sends to BASE_URL itself, not a connector path: the operation name goes in query and the
	 * object's JSON text in data. With dotype "x" and {"id":1}, the request carries query=x and
	 * data={"id":1}, URL-encoded.
	 */
	public static void get(String dotype, JSONObject data,
			AsyncHttpResponseHandler handler) {
		client.setTimeout(DEFAULT_TIMEOUT);
		RequestParams params = new RequestParams();
		params.put("query", dotype);

		params.put("data", data.toString());
		L.i("dream", params.toString());
		client.get(BASE_URL, params, handler);
	}

	/**
	 * Same request shape as the JSONObject overload, with a JSON array as data, but nothing is
	 * logged.
	 */
	public static void get(String dotype, JSONArray data,
			AsyncHttpResponseHandler handler) {
		client.setTimeout(DEFAULT_TIMEOUT);
		RequestParams params = new RequestParams();
		params.put("query", dotype);
		params.put("data", data.toString());
		client.get(BASE_URL, params, handler);
	}

	/**
	 * Behaves the same as get(connectorname, handler).
	 */
	public static void get_third(String connectorname,
			AsyncHttpResponseHandler handler) {
		client.setTimeout(DEFAULT_TIMEOUT);

		L.e("TAG", "Get-->" + getAbsoluteUrl(connectorname));
		client.get(getAbsoluteUrl(connectorname), handler);
	}

	public static void post(String connectorname,
			AsyncHttpResponseHandler handler) {
		client.setTimeout(DEFAULT_TIMEOUT);

		L.e("TAG", "POST-->" + getAbsoluteUrl(connectorname));
		client.post(getAbsoluteUrl(connectorname), handler);
	}

	public static void post(String connectorname, RequestParams params,
			AsyncHttpResponseHandler handler) {
		client.setTimeout(DEFAULT_TIMEOUT);

		L.e("TAG", "POST-->" + getAbsoluteUrl(connectorname) + "?"
				+ params.toString());
		client.post(getAbsoluteUrl(connectorname) + "?", params, handler);
	}

	/**
	 * The only overload that targets LOGIN_URL; the map becomes the parameters of the POST.
	 */
	public static void post(HashMap<String, String> params,
			AsyncHttpResponseHandler handler) {
		client.setTimeout(DEFAULT_TIMEOUT);
		RequestParams adprams = new RequestParams(params);
		L.e("TAG", "POST-->" + LOGIN_URL + "?" + adprams.toString());
		client.post(LOGIN_URL + "?", adprams, handler);
	}

	/**
	 * Same as the RequestParams post, but built from a map and with context passed to the client
	 * along with the request.
	 */
	public static void post(Context context,String connectorname,
			HashMap<String, String> params, AsyncHttpResponseHandler handler) {
		client.setTimeout(DEFAULT_TIMEOUT);
		RequestParams adprams = new RequestParams(params);
		L.e("TAG", "POST-->" + getAbsoluteUrl(connectorname) + "?"
				+ adprams.toString());
		client.post(context,getAbsoluteUrl(connectorname) + "?", adprams, handler);
		
	}

	/**
	 * Posts a prebuilt entity with content type type to the prefixed URL. This overload does not
	 * set the timeout, so whatever value the shared client holds applies.
	 */
	public static void post(Context context, String connectorname,
			HttpEntity entity, String type, AsyncHttpResponseHandler handler) {
		L.e("TAG", "POST-->" + getAbsoluteUrl(connectorname)
				+ entity.toString());
		client.post(context, getAbsoluteUrl(connectorname), entity, type, handler);
	}

	/**
	 * Plain concatenation with no separator added, so relativeUrl must fit directly after
	 * BASE_URL; a null argument gives BASE_URL + "null".
	 */
	public static String getAbsoluteUrl(String relativeUrl) {
		return BASE_URL + relativeUrl;
	}

}
