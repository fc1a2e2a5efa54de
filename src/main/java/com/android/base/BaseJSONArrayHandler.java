/*
 * Declares the contract for converting a JSON array into an arbitrary result object.
 */
package com.android.base;

import org.json.JSONArray;

abstract public class BaseJSONArrayHandler {
	abstract public Object parseJSON(JSONArray json);
}
