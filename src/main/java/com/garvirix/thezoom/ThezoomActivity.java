/*
 * Shows one image full screen from a URL kept in preferences, and a tap on it closes the screen.
 * Subclasses change where the image comes from by overriding getImageUrl.
 */
package com.garvirix.thezoom;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.garvirix.service.WedoApplication;
import com.garvirix.ssdsss.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 全屏显示商品图片（地址在 preference "Thezoom"），点击返回
 */
public class ThezoomActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.thezoom);
		ImageView imageView = (ImageView) findViewById(R.id.iv_thezoom);
		ImageLoader.getInstance().displayImage(getImageUrl(), imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected String getImageUrl() {
		// Reads the static preference, so WedoApplication.onCreate must already have run. A
		// missing key gives an empty URL.
		return WedoApplication.preference.getString("Thezoom", "");
	}
}
