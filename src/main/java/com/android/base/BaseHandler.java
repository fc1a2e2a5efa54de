/*
 * Declares the contract for turning a JSON object into any result object.
 */
package com.android.base;

import org.json.JSONObject;

abstract public class BaseHandler {
	abstract public Object parseJSON(JSONObject json);
}
