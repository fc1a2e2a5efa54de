/*
 * Parses the text body into a JSONObject before delivering it.
 */
package com.android.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands a body that is a JSON object to onSuccess(JSONObject); a body that is not goes to
 * onFailure(Throwable, String) with the parse error.
 */
public class JsonHttpResponseHandler extends AsyncHttpResponseHandler {

	public void onSuccess(JSONObject response) {
	}

	@Override
	public void onSuccess(String content) {
		JSONObject response;
		try {
			response = new JSONObject(content);
		} catch (JSONException e) {
			// The return after reporting keeps a malformed body from also reaching
			// onSuccess(JSONObject).
			onFailure(e, content);
			return;
		}
		onSuccess(response);
	}
}
