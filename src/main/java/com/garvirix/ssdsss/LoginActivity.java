/*
 * Login screen that checks the typed user name and password locally, posts them to Apps.LOGIN and,
 * when the JSON reply reports success, stores the account data in the shared preferences behind
 * the static editor and closes itself. onCreate pre-fills both fields from the same preferences
 * when the "ck" flag is set. The checkbox only records its state in netok. An unchecked box clears
 * "ck" at once, while a checked one sets "ck" only after a later successful login. The password
 * field's key listener hides the keyboard on Enter but never starts a login; only the login button
 * does.
 */
package com.garvirix.ssdsss;

import static com.garvirix.service.WedoApplication.editor;
import static com.garvirix.service.WedoApplication.preference;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.net.AsyncHttpClient;
import com.android.net.AsyncHttpResponseHandler;
import com.garvirix.bean.Userdb;
import com.garvirix.service.CurrentNetWorkState;
import com.garvirix.service.WedoApplication;
import com.garvirix.utils.ApplicationUtil;
import com.garvirix.utils.Apps;
import com.garvirix.utils.Tools;
import com.lidroid.xutils.DbUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener,
		View.OnKeyListener {
	private Button loginRegistBt;
	private Button loginBt;
	private EditText loginZhanghao;
	private EditText loginPwd;
	private String username;
	private String password;
	private TextView loginWangji;
	private CheckBox loginCheckBox;
	private TextView wanjimima;
	/**
	 * Mirrors the checkbox; read in onSuccess to decide whether "ck" is set to true once login
	 * succeeds.
	 */
	private boolean netok = false;
	private ImageView backButton;
	private LinearLayout linearLayout1;
	private ProgressDialog mProgressDialog = null;
	private List<Userdb> listuser;
	private Userdb userdb;
	DbUtils db;
	private String status = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WedoApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		init();
		// The box state and the pre-filled fields both come from "ck", so a saved login shows up
		// only together with a ticked box.
		loginCheckBox.setChecked(preference.getBoolean("ck", false));
		if (preference.getBoolean("ck", false)) {
			loginZhanghao.setText(preference.getString("ermaologin_name", ""));
			loginPwd.setText(preference.getString("ermaologin_pwd", ""));
		} else {
			loginZhanghao.setText("");
			loginPwd.setText("");
		}
	}

	// 可以对组件初始化
	private void init() {
		loginBt = (Button) findViewById(R.id.loginBt);
		loginRegistBt = (Button) findViewById(R.id.loginRegist);
		loginZhanghao = (EditText) findViewById(R.id.loginZhanghao);
		loginPwd = (EditText) findViewById(R.id.loginPwd);
		// The key listener is attached only to the password field, so Enter in the user name field
		// is not intercepted.
		loginPwd.setOnKeyListener(this);
		loginCheckBox = (CheckBox) findViewById(R.id.loginCheckBox);
		wanjimima = (TextView) findViewById(R.id.wangjimima);

		onCheck();

	}

	// 添加监听事件
	private void onCheck() {
		loginBt.setOnClickListener(this);
		loginRegistBt.setOnClickListener(this);
		loginZhanghao.setOnClickListener(this);
		loginPwd.setOnClickListener(this);
		loginCheckBox.setOnClickListener(this);
		wanjimima.setOnClickListener(this);

	}

	/**
	 * Static, so it outlives this activity; onSuccess sets it to 1 after any reply whose JSON
	 * parses as far as the status branch, whether the login succeeded or not.
	 */
	static int Flag = 0;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginCheckBox:
			if (loginCheckBox.isChecked()) {
				netok = true;

			} else {
				netok = false;
				
				editor.putBoolean("ck", false).commit();

			}

			break;
		case R.id.wangjimima:
			Intent wangjimaima = new Intent(LoginActivity.this,
					WangJiActivity.class);
			startActivity(wangjimaima);
			break;
		case R.id.loginBt:
			// Hides the keyboard of the focused view before the request starts, so the progress
			// dialog is not covered.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			login();
			break;
		case R.id.loginRegist:
			Intent intent = new Intent(LoginActivity.this, ZhuCeActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Sends a request only if the input passes the local checks and the network is up; each
	 * failing case ends with its own toast instead.
	 */
	private void login() {
		username = loginZhanghao.getText().toString();

		password = loginPwd.getText().toString();
		Log.d("AAAAAA", username + "--------");
		// The password needs at least six characters and no space: "abc 123" is rejected for its
		// space and "12345" for its length, before any request is made.
		if (Tools.isUserName(username)
				&& password.length() >= 6 && password.indexOf(" ") == -1) {
			// 有进度条
			mProgressDialog = new ProgressDialog(this); // 获取进度条的实例
			mProgressDialog.setMessage("正在登陆,请稍后...");// 设置显示信息
			mProgressDialog.setIndeterminate(true);// 设置进度条是否为不明确
			mProgressDialog.setCancelable(true);// 是否可按下返回键取消
			mProgressDialog.setCanceledOnTouchOutside(false);

			if (CurrentNetWorkState.isNetworkConnected(this)) {
				AsyncHttpClient client = new AsyncHttpClient();
				HashMap<String, String> keyValues = new HashMap<String, String>();
				System.out
						.println("注册=http://auth.example/webservice/users/login?userName="
								+ username);
				Log.e("注册=", Apps.LOGIN + "?"
						+ ApplicationUtil.getRequestParams(keyValues));
				String url = Apps.LOGIN;
				// Both values go in the query string, each encoded with Uri.encode so that
				// characters such as & or = in a password cannot split the parameters.
				client.post(url+"?userName="+Uri.encode(username)+"&"+"password="+Uri.encode(password),
						new AsyncHttpResponseHandler() {
							public void onFinish() {
								super.onFinish();
								// 关闭进度条
								mProgressDialog.dismiss();
								System.out.println("onFinish");
							};
							
							public void onStart() {
								super.onStart();
								// 开启进度条
								mProgressDialog.show();

							}

							@SuppressLint("NewApi")
							public void onSuccess(String content) {
								super.onSuccess(content);
								System.out.println("登陆=" + content);
								JSONObject registJsonObject;
								try {
									registJsonObject = new JSONObject(content);
									boolean status = registJsonObject
											.getBoolean("status");
									System.out.println("登陆的状态====》》"
											+ status);
									// A reply with status false only shows a toast; nothing is
									// stored and the screen stays open.
									if (!status) {
										System.out.println("登陆失败kkkk");
										Toast.makeText(LoginActivity.this,
												"账号或密码输入错误！",
												Toast.LENGTH_SHORT).show();
									} else {
										Log.e("msg","   *************  "+registJsonObject.toString());
										JSONObject jsonObject = registJsonObject
												.getJSONObject("userBaseInfo");
										Log.e("msg","   *************  "+jsonObject);
										// Each getString throws JSONException if its key is
										// missing, which jumps to the catch block, so nothing is
										// stored and finish is not called unless all of these keys
										// are present.
										String id = jsonObject.getString("id");
										String userName = jsonObject
												.getString("userName");
										String realUserName = jsonObject
												.getString("realUserName");
										String organizationName = jsonObject
												.getString("organizationName");
										String organizationId = jsonObject
												.getString("organizationId");
										String registerDate = jsonObject
												.getString("registerDate");
										String lastLoginDate = jsonObject
												.getString("lastLoginDate");
										String isExternal = jsonObject
												.getString("isExternal");
										String externalType = jsonObject
												.getString("externalType");
										String externalUid = jsonObject
												.getString("externalUid");
										String externalToken = jsonObject
												.getString("externalToken");
										String signaturePicture = jsonObject
												.getString("signaturePicture");
										String selectedRoleIds = jsonObject
												.getString("selectedRoleIds");
										String displayPermissionNames = jsonObject
												.getString("displayPermissionNames");

										Toast.makeText(LoginActivity.this,
												"登陆成功", Toast.LENGTH_SHORT)
												.show();

										System.out.println("登陆成功+");
										editor.putString("ermaologin_id", id).commit();
										editor.putString("ermaologin_name", username).commit();
										editor.putString("ermaologin_pwd", password).commit();
										// "ck" is only ever set to true here, so ticking the box
										// takes effect only after a successful login.
										if (netok) {
											editor.putBoolean("ck", true).commit();
										}
										editor.putInt("my_login", 10).commit();
										editor.putBoolean("ermao.log", true).commit();
										editor.putString("username", username).commit();
									
										// Closing the screen is the only sign of success to the
										// caller; the values written above are what other screens
										// read.
										finish();
									}
									Flag = 1;
								} catch (JSONException e) {
									e.printStackTrace();
								}
								System.out.println("登陆111111111=" + content);
								Log.e("登陆111111111=", content);
							}
						});

			} else {
				Toast.makeText(getApplicationContext(), "请检查网络设置",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "账号或者密码输入有误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Writes to its own "mydata" preference file with the keys remPas, username and password,
	 * separately from the shared editor used by login.
	 */
	private void saveState(String userName, String password) {
		// 步骤1：创建一个SharedPreferences对象
		SharedPreferences sharedPreferences = getSharedPreferences("mydata",
				Context.MODE_PRIVATE); // 私有的Activity数据
		// 步骤2： 实例化SharedPreferences.Editor对象
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// 步骤3：将用户输入的数据进行存储
		editor.putBoolean("remPas", loginCheckBox.isChecked());
		editor.putString("username", userName);
		editor.putString("password", password);
		// 步骤4：提交所有存储对象
		editor.commit();
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager imm = (InputMethodManager) view.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);

			}
			// Returning true consumes Enter, so it neither reaches the field nor triggers the
			// login button.
			return true;
		}
		return false;
	}
}
