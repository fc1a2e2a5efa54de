/*
 * Declares the same JSON object parsing contract as BaseHandler, as a separate base type.
 */
package com.android.base;

import org.json.JSONObject;

abstract public class BaseJSONObjectHandler {
	abstract public Object parseJSON(JSONObject json);
}
