/*
 * Settings screen for profile editing, password change, external cache clearing and logout. Login
 * state is read once from ShianceApplication.preference in processLogic. It decides whether the
 * logout button appears and whether the profile and password rows open their own screens or
 * Activity_Login with a flag naming the target. Cache clearing takes two steps: the row opens a
 * ClearCachePopupWindow, and a btn_commit click handled in this activity's onClick does the
 * deletion. Logout and returning from a password change both notify Fragment_MyCenter through its
 * static handler.
 */
package com.js.shiance.app.mycenter.setting;

import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.mycenter.Fragment_MyCenter;
import com.js.shiance.app.mycenter.login.Activity_Login;
import com.js.shiance.app.view.ClearCachePopupWindow;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.base.ShianceApplication;
import com.js.shiance.utils.DataCleanManager;
import com.js.shiance.utils.PromptManager;

/**
 * 这是设置里面的具体页面
 */
public class Activity_Setting extends Activity_Base {
	private RelativeLayout rl_setting_set_mycenter;
	private RelativeLayout rl_setting_pad_mycenter;
	private RelativeLayout rl_setting_clean_mycenter;
	private TextView tv_clean_mycenter;
	private View bt_setting_back;
	private Button bt_setting_cancle;
	private boolean isLogin;
	/**
	 * Set from the launching intent. It controls the extra message sent in onBackPressed and is
	 * passed in by Activity_UpdatePassword's back action.
	 */
	private boolean is_update_pwd;
	private ClearCachePopupWindow popupWindow;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_setting);
	}

	@Override
	protected void findViewById() {
		rl_setting_set_mycenter = (RelativeLayout) findViewById(R.id.rl_setting_set_mycenter);
		rl_setting_pad_mycenter = (RelativeLayout) findViewById(R.id.rl_setting_pad_mycenter);
		rl_setting_clean_mycenter = (RelativeLayout) findViewById(R.id.rl_setting_clean_mycenter);
		tv_clean_mycenter = (TextView) findViewById(R.id.tv_clean_mycenter);
		bt_setting_back = findViewById(R.id.bt_activity_setting_back);
		bt_setting_cancle = (Button) findViewById(R.id.bt_setting_cancle);
	}

	@Override
	protected void setListener() {
		rl_setting_set_mycenter.setOnClickListener(this);
		rl_setting_pad_mycenter.setOnClickListener(this);
		rl_setting_clean_mycenter.setOnClickListener(this);
		bt_setting_back.setOnClickListener(this);
		bt_setting_cancle.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		isLogin = ShianceApplication.preference.getBoolean("isLogin", false);
		is_update_pwd = getIntent().getBooleanExtra("is_update_pwd", false);
		if (isLogin) {
			bt_setting_cancle.setVisibility(View.VISIBLE);
		} else {
			bt_setting_cancle.setVisibility(View.GONE);
		}
		
		try {
			// The size covers only the external cache directory, the same one cleanExternalCache
			// empties. Any exception is printed and leaves the label at its layout default.
			long cacheSize = DataCleanManager.getFolderSize(mContext.getExternalCacheDir());
			if (cacheSize > 0l) {
				tv_clean_mycenter.setText(DataCleanManager.getFormatSize(cacheSize));
			} else {
				// A zero size is shown as the fixed text "0.0KB" rather than formatted.
				tv_clean_mycenter.setText("0.0KB");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.bt_activity_setting_back:
			onBackPressed();
			break;
		case R.id.rl_setting_set_mycenter:
			// When the user is logged in, the profile screen opens on top and this one stays.
			// Otherwise this screen is finished and login is opened carrying is_personal.
			if (isLogin) {
				intent = new Intent(this, Activity_Personal.class);
				startActivity(intent);
			} else {
				intent = new Intent(this, Activity_Login.class);
				intent.putExtra("is_personal", true);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.rl_setting_pad_mycenter:
			// Unlike the profile row, this row finishes the screen in both branches.
			// Activity_UpdatePassword's back action starts a new Activity_Setting to take its
			// place.
			if (isLogin) {
				intent = new Intent(this, Activity_UpdatePassword.class);
				startActivity(intent);
				finish();
			} else {
				intent = new Intent(this, Activity_Login.class);
				intent.putExtra("is_update", true);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.rl_setting_clean_mycenter:
			popupWindow = new ClearCachePopupWindow(this, this);
			popupWindow.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.CENTER, 0, 0);
			break;
		case R.id.bt_setting_cancle:
			logout();
			break;
		case R.id.btn_commit:
			// btn_commit is not registered in setListener. It is handled here after the clean row
			// has created popupWindow, and the dismiss call below relies on that.
			DataCleanManager.cleanExternalCache(mContext);
			tv_clean_mycenter.setText("0.0KB");
			Toast.makeText(mContext, getResources().getString(R.string.clean_success), Toast.LENGTH_SHORT).show();
			popupWindow.dismiss();
			break;
		}
	}
	
	@Override
    public void onBackPressed() {
    	if (is_update_pwd) {
			// The same message, what = SUCCESS, that is sent after logout.
			Message mes=new Message();
			mes.what = Fragment_MyCenter.SUCCESS;
			Fragment_MyCenter.handler.sendMessage(mes);
		}
		super.onBackPressed();
    }
	
	/***
	 * 退出登录
	 */
	private void logout() {
		// dialog is inherited from Activity_Base. Confirming clears the stored login, closes this
		// screen and sends what = SUCCESS to Fragment_MyCenter's handler.
		dialog = PromptManager.myRoundDialog1(this, "提示", "确认退出吗？", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ShianceApplication.getInstance().exit_share();
				finish();
				Message mes=new Message();
				mes.what = Fragment_MyCenter.SUCCESS;
				Fragment_MyCenter.handler.sendMessage(mes);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
