/*
 * onCreate sets this object as the static instance and opens the "wedo" preferences. Until the
 * application has been created, getInstance, preference and editor are all null.
 */
package com.garvirix.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The older version's application: its shared preferences, and the screens that exit() closes.
 */
public class WedoApplication extends Application {

	public static SharedPreferences preference;
	/**
	 * One editor is shared by the whole app, and its changes stay pending until someone calls
	 * commit or apply on it.
	 */
	public static SharedPreferences.Editor editor;

	private static WedoApplication instance;

	private final List<Activity> activityList = new ArrayList<Activity>();

	public static WedoApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		preference = getSharedPreferences("wedo", Context.MODE_PRIVATE);
		editor = preference.edit();
	}

	public void addActivity(Activity activity) {
		// The contains check keeps the same activity from being listed twice.
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/** Finishes every screen added with addActivity. */
	public void exit() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
