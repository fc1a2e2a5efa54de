/*
 * Shows the installed versionName read from the PackageManager, with a back button that finishes
 * the screen.
 */
package com.garvirix.ssdsss;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 版本信息
 */
public class VersionInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.version_info);
		ImageView back = (ImageView) findViewById(R.id.iv_version_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		TextView version = (TextView) findViewById(R.id.tv_version_name);
		// getPackageInfo declares a checked NameNotFoundException. If it is thrown, only the stack
		// trace is printed and the label keeps its layout text.
		try {
			version.setText("当前版本：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
