package com.js.shiance.app.mycenter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.js.shiance.base.ShianceApplication;
import com.js.shiance.base.SwitchCompany;

/** Hosts the my-center tab the way the main screen does: shown, and told of logins. */
public class MyCenterHost extends FragmentActivity {
	public Fragment_MyCenter fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = new Fragment_MyCenter();
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		SwitchCompany.getInstance().addObserver(fragment);
		ShianceApplication.editor.putBoolean("ismycenter", true).commit();
	}

	@Override
	protected void onDestroy() {
		SwitchCompany.getInstance().deleteObserver(fragment);
		super.onDestroy();
	}
}
