/*
 * Registers a new account, either a plain one or one tied to a third-party sign-in when the
 * launching intent sets "open_boolen". register checks the name, email and password fields
 * locally, then posts them to "personRegister"; openId and openType are added only in third-party
 * mode. A plain sign-up that the server answers with code 200 moves on to Activity_Login. In
 * third-party mode the returned user is written into ShianceApplication's preferences and current
 * user, and the screen closes. onBackPressed returns to Activity_Preview, carrying the open
 * extras, or to Activity_Login, matching the mode.
 */
package com.js.shiance.app.mycenter.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.mycenter.bean.UserProfileVO;
import com.js.shiance.app.mycenter.login.bean.User;
import com.js.shiance.app.view.scrollview.VScrollView;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.base.ShianceApplication;
import com.js.shiance.base.SwitchCompany;
import com.js.shiance.json.LocalJsonParser;
import com.js.shiance.json.ObjectWrap;
import com.js.shiance.net.MyAsyncHttpResponseHandler;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.js.shiance.utils.L;
import com.js.shiance.utils.NetUtil;
import com.js.shiance.utils.RegexTool;
import com.js.shiance.utils.ToastHelper;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Register extends Activity_Base {

	private TextView tv_activity_register_title;
	/**
	 * Wired to onClick; onBackPressed runs the same mode-dependent navigation as the system back
	 * key.
	 */
	private View bt_register_back; // 返回；
	private Button btn_register_next1; // 进入注册第二步
	private EditText ed_register_email; // 邮箱
	private EditText ed_register_user; // 用户名
	private EditText ed_register_pass; // 密码
	private EditText ed_register_pass_again; // 密码再填入一遍

	private String email;
	/**
	 * Read from the "open_boolen" extra in processLogic. It selects the title and button text, the
	 * extra request fields, what happens on success and the back target.
	 */
	private boolean openboolen;
	/**
	 * openType and openId are only read while openboolen is true; they go both to the server and
	 * back to Activity_Preview.
	 */
	private String openType;
	private String openId;
	/**
	 * Fetched in processLogic; hideKeyboard uses it, so touches before processLogic has run would
	 * find it null.
	 */
	private InputMethodManager manager;
	/**
	 * name, email, password and password_again are snapshots taken by register; the async success
	 * callback reads them later to store the new user.
	 */
	private String password;
	private String name;
	private String password_again;
	private VScrollView sv_register;
	private SwitchCompany switchCompany;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_register);
	}

	@Override
	protected void findViewById() {
		tv_activity_register_title = (TextView) findViewById(R.id.tv_activity_register_title);
		ed_register_user = (EditText) findViewById(R.id.et_register_user);
		ed_register_email = (EditText) findViewById(R.id.et_register_email);
		ed_register_pass = (EditText) findViewById(R.id.et_register_pass);
		ed_register_pass_again = (EditText) findViewById(R.id.et_register_pass_again);
		btn_register_next1 = (Button) findViewById(R.id.btn_register_next1);
		bt_register_back = findViewById(R.id.bt_register_back);
		sv_register = (VScrollView) findViewById(R.id.sv_register);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void setListener() {
		btn_register_next1.setOnClickListener(this);
		bt_register_back.setOnClickListener(this);
		// Returning false leaves the touch unconsumed, so the scroll view still scrolls while
		// every touch also closes the keyboard.
		sv_register.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});
	}

	@Override
	protected void processLogic() {
		// Needs the views bound in findViewById, since it sets their text.
		switchCompany = SwitchCompany.getInstance();
		manager = ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE));

		Intent intent = getIntent();
		// With no intent, openboolen stays false and the title and button keep whatever text the
		// layout gives them.
		if (intent != null) {
			openboolen = intent.getBooleanExtra("open_boolen",false);
			if(openboolen){

				openId = intent.getStringExtra("openId");
				openType = intent.getStringExtra("openType");
				tv_activity_register_title.setText(getResources().getString(R.string.register_qq));
				btn_register_next1.setText(getResources().getString(R.string.myapply_title_txt_right));

			}else{

				tv_activity_register_title.setText(getResources().getString(R.string.register_title_txt));
				btn_register_next1.setText(getResources().getString(R.string.register_title_txt));
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bt_register_back:
			onBackPressed();
			break;

		case R.id.btn_register_next1:
			register();
			break;
		}
	}

	/**
	 * Does nothing when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN or no view has
	 * focus; the focused view's window token is required to close the keyboard.
	 */
	private void  hideKeyboard() {
		if ((this.getWindow().getAttributes().softInputMode)!= 
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (this.getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Checks run in a fixed order and the first failure shows its own toast and stops: network,
	 * empty name, name format, empty email, email format, empty password, password length,
	 * password match. Only when all pass is the request sent.
	 */
	private void register() {

		if(!NetUtil.isNetwork(mContext)){
			return;
		}
		name = ed_register_user.getText().toString().trim();
		password = ed_register_pass.getText().toString().trim();
		// Unlike the other fields, the email is taken as typed without trim, so surrounding spaces
		// reach regexEmailAddress and the request.
		email = ed_register_email.getText().toString();
		password_again = ed_register_pass_again.getText().toString().trim();

		if (TextUtils.isEmpty(name)) {
			ToastHelper.makeShort(mContext, getResources().getString(  R.string.panduan_user));
			return;
		}

		if (!RegexTool.isuserName(name)) {
			ToastHelper.makeShort(mContext, getResources().getString(  R.string.panduan_user_format));
			return;
		}

		if (TextUtils.isEmpty(email)) {

			ToastHelper.makeShort(mContext, getResources().getString(  R.string.panduan_email));
			return;
		}

		if (!RegexTool.regexEmailAddress(email)) {

			ToastHelper.makeShort(mContext, getResources().getString(R.string.panduan_email_format));
			return;

		}

		if (TextUtils.isEmpty(password)) {
			ToastHelper.makeShort(mContext, getResources().getString(  R.string.register_pad_prompt));

		} else {

			// ispad shows its own length toast when it fails, so no message is needed on this
			// path.
			if (ispad(password)) {

				if (!password.equals(password_again)) {
					ToastHelper.makeShort(mContext, getResources().getString(  R.string.register_pad_two_final_prompt));

				} else {
					// The server receives name, password and email, plus openId and openType in
					// third-party mode.
					HashMap<String, String> keyValues = new HashMap<String, String>();

					keyValues.put("name", name);
					keyValues.put("password", password);
					keyValues.put("email", email);
					if(openboolen){
						keyValues.put("openId", openId);
						keyValues.put("openType", openType);
					}

					ShiAnCeHttpClient.post(mContext, "personRegister", keyValues, new MyAsyncHttpResponseHandler(mContext) {

						@Override
						public void onMySuccess(int arg0, Header[] arg1, byte[] arg2) {
							// The body is decoded with the platform default charset.
							String jsonString = new String(arg2);

							if (!TextUtils.isEmpty(jsonString)) {
								L.e("msg", "====register==" + jsonString);
								try {
									JSONObject object = new JSONObject(jsonString);
									// optString yields an empty string when "code" is missing, so
									// none of the branches below match and nothing is shown.
									String result = object.optString("code");
									if (result.equals("200")) {
										ToastHelper.makeShort(mContext, getResources().getString(  R.string.register_sucess));

										if(openboolen){

											// In third-party mode the same body is parsed again
											// into an ObjectWrap of User to read the new account's
											// id and photo. The typed name, email and password are
											// kept in place of server values.
											LocalJsonParser gsonParser = new LocalJsonParser();
											ObjectWrap<User> ow = gsonParser.json2Bean(jsonString , User.class);
											UserProfileVO vo = new UserProfileVO();

											if (ow.getCode()==200) {

												// Every preference write commits at once. isLogin,
												// email, userId, photo, username and password are
												// what LoginService.autoUserLogin and the rest of
												// the app later read.
												ShianceApplication.editor.putBoolean("isLogin", true).commit();
												User user = ow.getRes();
												user.setEmail(email);
												user.setPassword(password);
												user.setUserName(name);
												vo.setName(name);
												vo.setEmail(email);
												vo.setPhotoName(user.getUserPhoto());
												ShianceApplication.editor.putString("email", email).commit();
												ShianceApplication.editor.putString("userId", user.getId()).commit();
												ShianceApplication.editor.putString("photo", user.getUserPhoto()).commit();
												ShianceApplication.editor.putString("username", name).commit();
												ShianceApplication.editor.putString("password", password).commit();
												ShianceApplication.getInstance().setCurrentUser(vo);

												LocalJsonParser beanParser = new LocalJsonParser();
												String json = beanParser.bean2Json(vo);
												ShianceApplication.editor.putString("userjson",json).commit();

												// Signals the shared SwitchCompany instance before
												// finishing, so listeners can react to the newly
												// logged-in user.
												switchCompany.setChanged();
												finish();
											}
										}else{

											// A plain sign-up does not log in here; the user is
											// sent to the login screen with the left-slide
											// animation.
											Intent toLogin = new Intent(mContext, Activity_Login.class);
											startActivity(toLogin);
											overridePendingTransition(R.anim.slide_in_from_left,  R.anim.slide_out_to_right);
											finish();
										}
									}else if (result.equals("201")) {

										// Code 201 is shown with the "user exists" message, code
										// 500 with the email-problem message.
										ToastHelper.makeShort(mContext,getResources().getString( R.string.register_user_there_prompt));

									}else if(result.equals("500")){

										ToastHelper.makeShort(mContext,getResources().getString( R.string.panduan_email_abnormal));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								ToastHelper.makeShort(mContext, getResources().getString(  R.string.jsonString_failure));
							}
						}

						@Override
						public void onMyFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
							ToastHelper.makeShort(mContext, getResources().getString(  R.string.server_exception));
						}

					});
				}
			}
		}
	}

	/**
	 * 验证密码格式
	 */
	private boolean ispad(String passWord) {
		boolean isPad;

		// Accepts lengths 6 to 20 inclusive. For example, 5 characters fails, while 6 and 20 pass
		// and 21 fails. It checks the password field, which register set from the trimmed input
		// just before the call.
		if (password.length() < 6 || password.length() > 20) {
			isPad = false;
			ToastHelper.makeShort(mContext, getResources().getString(  R.string.register_pad_two_prompt));

		} else {
			isPad = true;
		}
		return isPad;
	}
	
	@Override
	public void onBackPressed() {

		// Third-party mode reopens Activity_Preview with the same open extras so that flow can
		// continue. super.onBackPressed then finishes this screen in either mode.
		if(openboolen){
			Intent intent = new Intent(mContext,Activity_Preview.class);
			intent.putExtra("open_boolen", openboolen);
			intent.putExtra("openId", openId);
			intent.putExtra("openType", openType);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		}else{
			Intent intent = new Intent(mContext,Activity_Login.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		}
		super.onBackPressed();
	}

}
