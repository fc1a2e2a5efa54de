/*
 * Gives every activity the app-wide database and the root of its layout before the subclass hooks
 * run, so subclasses only fill in the four abstract steps and onClick.
 */
package com.js.shiance.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.DbUtils;

/**
 * Every screen of the app: onCreate runs loadViewLayout, findViewById, setListener and
 * processLogic, in that order.
 */
public abstract class Activity_Base extends FragmentActivity implements View.OnClickListener {

	protected Context mContext;
	protected Dialog dialog;
	protected DbUtils db;
	/** The root of the layout that loadViewLayout set. */
	protected View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Creates the shared DbUtils if the application has not set it yet, so every activity ends
		// up holding the same instance.
		if (ShianceApplication.db == null) {
			ShianceApplication.db = DBManager.getDb(this);
		}
		db = ShianceApplication.db;
		loadViewLayout();
		// Read after loadViewLayout because the content frame has no child until setContentView
		// runs; if the layout set nothing, view stays null.
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		if (content != null && content.getChildCount() > 0) {
			view = content.getChildAt(0);
		}
		findViewById();
		setListener();
		processLogic();
	}

	/** Sets the content view. */
	protected abstract void loadViewLayout();

	protected abstract void findViewById();

	protected abstract void setListener();

	protected abstract void processLogic();

	@Override
	public abstract void onClick(View v);
}
