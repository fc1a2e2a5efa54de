/*
 * Keeps one Gson created at class load; a Gson instance can be shared across threads.
 */
package com.js.shiance.json;

import com.google.gson.Gson;

/** The one Gson the app reads and writes JSON with. */
public class GsonFactory {

	private static final Gson gson = new Gson();

	public static Gson getGson() {
		return gson;
	}
}
