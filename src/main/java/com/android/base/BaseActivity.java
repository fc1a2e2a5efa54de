/*
 * Gives every screen a fixed start-up order and one shared progress dialog. onCreate calls
 * setContentLayout before findViewById, so views exist before they are looked up. The
 * processDialog field holds at most one dialog at a time.
 */
package com.android.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * A screen builds its views in setContentLayout(), looks them up in findViewById(), and loads its
 * data in getDataFromServer(); a process dialog shows while a request runs.
 */
abstract public class BaseActivity extends Activity {

	private ProgressDialog processDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout();
		findViewById();
	}

	abstract public void setContentLayout();

	abstract public void findViewById();

	abstract public void getDataFromServer();

	/** Shows msg in a process dialog; type is the dialog's theme (an AlertDialog.THEME_* value). */
	public void showProcessDialog(String msg, int type) {
		// Dismisses any dialog still showing first, so a second call replaces the dialog instead
		// of stacking another on top of it.
		cancleProcessDialog();
		processDialog = new ProgressDialog(this, type);
		processDialog.setMessage(msg);
		processDialog.show();
	}

	public void cancleProcessDialog() {
		if (processDialog != null) {
			processDialog.dismiss();
			processDialog = null;
		}
	}
}
