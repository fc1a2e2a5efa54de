/*
 * Shown before registration: it reads open_boolen, openId and openType from its intent and
 * forwards them unchanged to Activity_Register when the button is pressed. The back key leads to
 * the login screen instead.
 */
package com.js.shiance.app.mycenter.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.garvirix.ssdsss.R;
import com.js.shiance.base.Activity_Base;

public class Activity_Preview extends Activity_Base {
	private Button bt_preview;
	private boolean openboolen;
	private String openId;
	private String openType;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_preview);
	}

	@Override
	protected void findViewById() {
		bt_preview = (Button) findViewById(R.id.bt_preview);
	}

	@Override
	protected void setListener() {
		bt_preview.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		 Intent intent = getIntent();
	        if (intent != null) {
	        	// open_boolen defaults to false when absent; openId and openType stay null and are
	        	// forwarded as null.
	        	openboolen = intent.getBooleanExtra("open_boolen", false);
	        	openId = intent.getStringExtra("openId");
	        	openType = intent.getStringExtra("openType");
	        	
	        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_preview:
			Intent intent=new Intent(this,Activity_Register.class);
			intent.putExtra("open_boolen", openboolen);
        	intent.putExtra("openId", openId);
        	intent.putExtra("openType", openType);
			startActivity(intent);
			// Finishing means back from Activity_Register does not return here.
			finish();
			break;

		}
	}
	// 手机返回键监听
	@Override
	public void onBackPressed() {
		// Opens a new Activity_Login; super.onBackPressed then closes this screen.
		Intent intent = new Intent(mContext, Activity_Login.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		super.onBackPressed();
	}

}
