/*
 * Opens the xUtils database by name; ShianceApplication and Activity_Base call getDb and keep one
 * shared instance.
 */
package com.js.shiance.base;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/** The app's local database: search and browsing history. */
public class DBManager {

	public static final String DB_NAME = "shiance.db";

	public static DbUtils getDb(Context context) {
		return DbUtils.create(context, DB_NAME);
	}
}
