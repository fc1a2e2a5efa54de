/*
 * Static screen. The Activity_Base hooks load the activity_service_item layout and wire its back
 * button to this activity's onClick, and processLogic is empty.
 */
package com.js.shiance.app.mycenter.about;

import android.view.View;

import com.garvirix.ssdsss.R;
import com.js.shiance.base.Activity_Base;

/**
 * 服务条款: the terms of service, reached from 关于我们.
 */
public class Activity_ServiceItem extends Activity_Base {

	private View bt_service_item_back;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_service_item);
	}

	@Override
	protected void findViewById() {
		bt_service_item_back = findViewById(R.id.bt_service_item_back);
	}

	@Override
	protected void setListener() {
		// The activity itself is the listener, so the tap reaches onClick below.
		bt_service_item_back.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_service_item_back:
			// Closing the activity returns to the screen beneath it on the back stack.
			finish();
			break;
		default:
			break;
		}
	}
}
