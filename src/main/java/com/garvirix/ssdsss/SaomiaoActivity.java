/*
 * Shows the zhu layout without a title bar and at once starts the scanner screen.
 */
package com.garvirix.ssdsss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.zxing.activity.CaptureActivity;

public class SaomiaoActivity extends Activity {

	private TextView resultTextView;

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		 // 不显示标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhu);
		Intent openCameraIntent = new Intent(SaomiaoActivity.this,
				CaptureActivity.class);
		// Starts CaptureActivity for a result with request code 0, right after the layout is set.
		startActivityForResult(openCameraIntent, 0); 
	} 


}
