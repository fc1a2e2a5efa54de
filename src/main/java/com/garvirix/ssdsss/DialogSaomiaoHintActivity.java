/*
 * Shows a hint dialog with the platform info icon and a button that closes it, sized to 85 percent
 * of the screen width.
 */
package com.garvirix.ssdsss;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

public class DialogSaomiaoHintActivity extends Activity {

	private ImageView iv_smhint_warming;
	private Button btn_smhint_finish;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smhint_dialog);

		Display display = getWindowManager().getDefaultDisplay();
		Window window = getWindow();
		ViewGroup.LayoutParams windowLayoutParams = window.getAttributes();
		// Sets the width in the window's layout attributes to 85% of the display width, truncated;
		// a 1080-pixel display gives 918.
		windowLayoutParams.width = (int) (display.getWidth() * 0.85);

		findViewById();
	}

	private void findViewById() {

		iv_smhint_warming = (ImageView) findViewById(R.id.iv_smhint_warming);
		btn_smhint_finish = (Button) findViewById(R.id.btn_smhint_finish);

		// Uses the platform's built-in info icon rather than an app drawable.
		iv_smhint_warming
				.setImageResource(android.R.drawable.ic_dialog_info);

		// 退出
		btn_smhint_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogSaomiaoHintActivity.this.finish();
			}
		});

	}
}
