/*
 * Static screen. The Activity_Base hooks load the activity_function layout, find its back button
 * and make this activity the button's click listener, and processLogic adds nothing more.
 */
package com.js.shiance.app.mycenter.about;

import android.view.View;

import com.garvirix.ssdsss.R;
import com.js.shiance.base.Activity_Base;

/**
 * 软件功能: what the app does, reached from 关于我们.
 */
public class Activity_Function extends Activity_Base {

	private View bt_activity_function_back;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_function);
	}

	@Override
	protected void findViewById() {
		bt_activity_function_back = findViewById(R.id.bt_activity_function_back);
	}

	@Override
	protected void setListener() {
		// The activity itself is the listener, so taps arrive in onClick below.
		bt_activity_function_back.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_activity_function_back:
			// Closing the activity returns to the screen beneath it on the back stack.
			finish();
			break;
		default:
			break;
		}
	}
}
