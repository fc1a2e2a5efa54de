/*
 * Shows an about screen without a title bar. Tapping the link text opens NewsDetailActivity with
 * the text after its full-width colon passed as "request_url", and tapping the back image closes
 * the screen.
 */
package com.garvirix.ssdsss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 版权信息
 */
public class AboutActivity extends Activity {

	private ImageView aboutBack;
	private TextView tv_about_company_link;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		
		aboutBack = (ImageView)findViewById(R.id.aboutLeftBt);

		tv_about_company_link = (TextView) findViewById(R.id.tv_about_company_link);

		tv_about_company_link.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Bundle bd = new Bundle();
				// Takes the trimmed part after the first full-width colon, so "Label：value" gives
				// "value". The text must contain that colon, or index 1 is out of range.
				String webSite = tv_about_company_link.getText().toString()
						.trim().split("：")[1].trim();
				bd.putString("request_url", webSite);
				Intent intent = new Intent(AboutActivity.this,
						NewsDetailActivity.class);
				intent.putExtras(bd);
				startActivity(intent);
			}
		});
		
		aboutBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();
			}
		});
	}

}
