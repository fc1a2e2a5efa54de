/*
 * Changes the logged-in user's password on the server. The submit button runs local checks on the
 * three fields in a fixed order. Only when all of them pass does updatepassword post the user id
 * and the old and new passwords as JSON to the modifyPassword/ endpoint through ShiAnCeHttpClient.
 * On a success code the stored login is cleared and the user is sent to Activity_Login to sign in
 * again; other outcomes only show a toast. Leaving by back reopens Activity_Setting, because that
 * screen finishes itself when it opens this one.
 */
package com.js.shiance.app.mycenter.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.mycenter.bean.UserPasswordVO;
import com.js.shiance.app.mycenter.login.Activity_Login;
import com.js.shiance.app.view.scrollview.VScrollView;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.base.ShianceApplication;
import com.js.shiance.json.LocalJsonParser;
import com.js.shiance.net.MyAsyncHttpResponseHandler;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.js.shiance.utils.L;
import com.js.shiance.utils.NetUtil;
import com.js.shiance.utils.ToastHelper;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_UpdatePassword extends Activity_Base {
	private View bt_update_back;
	private Button bt_update_commint;
	private EditText et_update_password;
	private EditText et_update_new_password;
	private EditText et_update_again_password;
	private String password;
	private String pwd_new;
	private String pwd_again;
	private String userId;
	private VScrollView sv_update;
	private InputMethodManager manager;
	/**
	 * Copied from the launching intent and handed back to Activity_Setting in onBackPressed; the
	 * Setting screen's password row does not set it, so from there it is false.
	 */
	private boolean is_update_pwd;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_update_password);
	}

	@Override
	protected void findViewById() {
		bt_update_back = findViewById(R.id.bt_update_password_back);
		et_update_password = (EditText) findViewById(R.id.et_update_password);
		et_update_new_password = (EditText) findViewById(R.id.et_update_new_password);
		et_update_again_password = (EditText) findViewById(R.id.et_update_again_password);
		bt_update_commint = (Button) findViewById(R.id.bt_update_commint);
		//实现滚动条
		sv_update = (VScrollView) findViewById(R.id.sv_update_pad);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void setListener() {
		bt_update_commint.setOnClickListener(this);
		bt_update_back.setOnClickListener(this);
		//隐藏键盘
		sv_update.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				// Returning false leaves the touch unconsumed, so the scroll view still scrolls
				// after the keyboard is hidden.
				return false;
			}
		});
	}

	@Override
	protected void processLogic() {
		manager = (InputMethodManager) this.getSystemService(Activity_Login.INPUT_METHOD_SERVICE);
		userId = ShianceApplication.preference.getString("userId", "");
		is_update_pwd = getIntent().getBooleanExtra("is_update_pwd", false);
	}
	
	private void hideKeyboard() {
		// Nothing is done when the window's soft input mode is already the hidden state or when no
		// view has focus, since the window token comes from the focused view.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && (getCurrentFocus() != null)) {
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_update_password_back:
			onBackPressed();
			break;

		case R.id.bt_update_commint:
			// None of the fields are trimmed, so spaces count as password characters.
			password = et_update_password.getText().toString();
			pwd_new = et_update_new_password.getText().toString();
			pwd_again = et_update_again_password.getText().toString();
			// Checks run in order and stop at the first failure, each with its own toast: old
			// password present, new password present, new password 6 to 20 characters inclusive,
			// repeat present, repeat equal to the new one. For example, a 5-character new password
			// fails the third check even when the repeat matches.
			if (TextUtils.isEmpty(password)) {
				ToastHelper.makeShort(mContext, getResources().getString(R.string.register_pad_prompt));
			} else if (TextUtils.isEmpty(pwd_new)) {
				ToastHelper.makeShort(mContext, getResources().getString(R.string.find_newpad_prompt));
			}else if (pwd_new.length() < 6 || pwd_new.length() > 20) {
				ToastHelper.makeShort(mContext, getResources().getString(R.string.register_pad_two_prompt));
			}else if (TextUtils.isEmpty(pwd_again)) {
				ToastHelper.makeShort(mContext, getResources().getString(R.string.find_newpad_code_prompt));
			}else if (!pwd_again.equals(pwd_new)) {
				ToastHelper.makeShort(mContext, getResources().getString(R.string.register_pad_two_final_prompt));
			}else{
				updatepassword();
			}
			break;

		}
	}

	/***
	 * 返回到登录页面重新登录
	 */
	private void updatepassword() {
		// Without a network connection the request is skipped and no message is shown.
		if (NetUtil.isNetwork(mContext)) {
			UserPasswordVO userPasswordVO = new UserPasswordVO();
			// parseLong needs the userId stored at login to be a decimal number; an empty value
			// throws NumberFormatException.
			userPasswordVO.setId(Long.parseLong(userId));
			userPasswordVO.setOldPassword(password);
			userPasswordVO.setNewPassword(pwd_new);
			LocalJsonParser jsonParser = new LocalJsonParser();
			String jsonString = jsonParser.bean2Json(userPasswordVO);
			String contentType = "application/json";
            try {
            	// The body is sent as UTF-8 text with content type application/json.
            	HttpEntity entity = new StringEntity(jsonString, HTTP.UTF_8);
            	ShiAnCeHttpClient.post(mContext, "modifyPassword/", entity, contentType, new MyAsyncHttpResponseHandler(mContext) {
    				@Override
    				public void onMySuccess(int statusCode, Header[] headers, byte[] responseBody) {
    					// The response bytes are decoded with the platform default charset.
    					String jsonString = new String(responseBody);
    					if (!TextUtils.isEmpty(jsonString)) {
    						L.e("msg", "=====uploadpassword===>" + jsonString);
    						JSONObject jObject;
    						try {
    							jObject = new JSONObject(jsonString);
    							String code = jObject.optString("code");
    							// The code field is compared as a string. Codes other than 200,
    							// 201 and 500 produce no message, and a body that is not JSON is
    							// only printed.
    							if (code.equals("200")) {
    								ToastHelper.makeShort(mContext, getResources().getString(R.string.update_sucess));
    								ShianceApplication.getInstance().exit_share(); // 退出登录
    								//重新登录
    								Intent intent = new Intent(Activity_UpdatePassword.this, Activity_Login.class);
    								// update_boolean is passed to the login screen after the
    								// stored login has been cleared. Finishing removes this screen
    								// from the back stack.
    								intent.putExtra("update_boolean", true);
    								startActivity(intent);
    								finish();
    							} else if (code.equals("201")) {
    								ToastHelper.makeShort(mContext, getResources().getString(R.string.panduan_pasword_abnormal));
    							} else if (code.equals("500")) {
    								ToastHelper.makeShort(mContext, getResources().getString(R.string.panduan_email_abnormal));
    							}
    						} catch (JSONException e) {
    							e.printStackTrace();
    						}
    					} else {
    						ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
    					}
    				}
    
    				@Override
    				public void onMyFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    					// Any transport or HTTP failure shows the same server-exception toast,
    					// whatever the status code.
    					ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
    				}
    			});
            } catch (java.nio.charset.UnsupportedCharsetException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
    public void onBackPressed() {
		Intent intent = new Intent(mContext, Activity_Setting.class);
		// A new Activity_Setting is started rather than returning to an existing one. The slide
		// animation is applied before super.onBackPressed() finishes this activity.
		intent.putExtra("is_update_pwd", is_update_pwd);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		super.onBackPressed();
    }
}
