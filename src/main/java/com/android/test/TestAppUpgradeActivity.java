/*
 * Provides a one-button screen whose click starts AppUpgradeService with a fixed APK download
 * location.
 */
package com.android.test;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.android.base.BaseActivity;
import com.android.upgrade.AppUpgradeService;

/**
 * Test the app upgrade
 * 
 */
public class TestAppUpgradeActivity extends BaseActivity {

	@Override
	public void setContentLayout() {
		// The button is built in code with full width and wrapped height and becomes the whole
		// content view, so no layout resource or findViewById lookup is needed.
		Button btn_test = new Button(this);
		android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		btn_test.setLayoutParams(params);
		btn_test.setText("测试app更新功能");
		btn_test.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getDataFromServer();
			}
		});
		setContentView(btn_test);
	}

	@Override
	public void findViewById() {

	}

	@Override
	public void getDataFromServer() {
		Intent intent_server = new Intent(this, AppUpgradeService.class);
		// The service receives the APK location in its start intent under the extra key
		// downloadUrl.
		intent_server.putExtra("downloadUrl",
				"http://gdown.baidu.com/data/wisegame/8966832cd892e082/huishuohuadetangmumao2.apk");
		startService(intent_server);

	}
}
