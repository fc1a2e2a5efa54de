/*
 * Registers a new account from a name, password and email. One listener handles both the back
 * image and the register button; register hides the keyboard and, when online, calls forgetPwd.
 * forgetPwd validates the fields in a fixed order and calls getList only if all checks pass.
 * getList POSTs name, password and email to Apps.ZHUCE through AsyncHttpClient and shows a
 * progress dialog when the request starts. It then reads the response's boolean status to finish
 * the screen or report that the account exists.
 */
package com.garvirix.ssdsss;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.net.AsyncHttpClient;
import com.android.net.AsyncHttpResponseHandler;
import com.garvirix.service.CurrentNetWorkState;
import com.garvirix.service.WedoApplication;
import com.garvirix.utils.ApplicationUtil;
import com.garvirix.utils.Apps;
import com.garvirix.utils.Tools;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面类
 */
public class ZhuCeActivity extends Activity implements View.OnClickListener {
	private ImageView backImage;
	private Button registButton;
	private EditText username;
	private EditText pwd;
	private EditText email;
	private TextView  zhuceShouji;
	/**
	 * A new dialog is created per getList call, shown in onStart and dismissed in onSuccess.
	 */
	private ProgressDialog mProgressDialog=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.zhuce);
		// 判断网络连接
				if(!CurrentNetWorkState.isNetworkConnected(ZhuCeActivity.this)){
					 Toast.makeText(ZhuCeActivity.this, "请检查网络设置!", Toast.LENGTH_SHORT).show();
				}
		init();
	}

	private void init() {
		backImage = (ImageView) findViewById(R.id.zhuceLeftBt);
		registButton = (Button) findViewById(R.id.regist);
		backImage.setOnClickListener(this);
		registButton.setOnClickListener(this);
		username = (EditText) findViewById(R.id.zhuceuserName);
		pwd = (EditText) findViewById(R.id.zhucepwd);
		email = (EditText) findViewById(R.id.zhucemail);
	}
	
	
	@Override
	public void onClick(View v) {
		// Both views share this listener and are told apart by view id.
		switch (v.getId()) {
		case R.id.zhuceLeftBt:
			ZhuCeActivity.this.finish();
			break;
		case R.id.regist:
			// 隐藏软键盘
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			if (CurrentNetWorkState.isNetworkConnected(ZhuCeActivity.this)) {
						forgetPwd();
						// forgetPwd returns nothing, so these preference writes happen on every
						// online press, whether validation passed or not.
						WedoApplication.editor.putInt("my_login", 100).commit();
						WedoApplication.editor.putString("zhuce_status", "1").commit();
						WedoApplication.editor.putString("zhuce_name", username.getText().toString()).commit();
						System.out.println("==="+ username.getText().toString());
						WedoApplication.editor.putString("zhuce_pwd", pwd.getText().toString()).commit();
			} else {
				Toast.makeText(ZhuCeActivity.this, "请检查网络设置!", Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}
	/**
	 * Checks connectivity again before sending; the three fields become request params through
	 * ApplicationUtil.getRequestParams.
	 */
	private void getList(String userName,String passWord,String emails) {
			mProgressDialog = new ProgressDialog(ZhuCeActivity.this);
			mProgressDialog.setMessage("正在注册,请稍后...");
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);		
			if (CurrentNetWorkState.isNetworkConnected(ZhuCeActivity.this)) {
				AsyncHttpClient client = new AsyncHttpClient();
				HashMap<String, String> keyValues = new HashMap<String, String>();
				keyValues.put("name", userName);
				keyValues.put("password", passWord);
				keyValues.put("email", emails);
				System.out.println("注册="+ Apps.ZHUCE);
				Log.e("注册=", Apps.ZHUCE);
				client.post(Apps.ZHUCE, ApplicationUtil.getRequestParams(keyValues),new AsyncHttpResponseHandler(){
				@Override
				public void onStart() {
					super.onStart();
					mProgressDialog.show();
				}
				@Override
				public void onFinish() {
					super.onFinish();
				}
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					mProgressDialog.dismiss();
					System.out.println("注册="+ content);
					try {
							JSONObject object = new JSONObject(content);
							// optBoolean yields false when status is missing or not a boolean, so
							// any such reply is reported as an already registered account. A reply
							// that is not JSON only prints a stack trace, after the dialog is
							// already gone.
							Boolean status = object.optBoolean("status");
							if (status) {
								Toast.makeText(ZhuCeActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
								ZhuCeActivity.this.finish();
							} else {
								Toast.makeText(ZhuCeActivity.this, "此账号已经注册过！",Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					System.out.println("注册111111111="+ content);
					Log.e("注册111111111=",content);
				}
				});

			}else {
				Toast.makeText(getApplicationContext(), "请检查网络设置", Toast.LENGTH_SHORT).show();
			}
	}
	/**
	 * 用户注册，检查输入合法后提交注册
	 */
	public void forgetPwd() {
		// Checks run in this order: name and password present, email valid, name format, name
		// length 4 to 32, password length at least 6, no name inside the password, no spaces, a
		// letter and a digit, no run of three identical characters. The first failure shows its
		// toast and stops; the first four failures also move focus to the offending field.
		String userName = username.getText().toString();
		String passWord = pwd.getText().toString();
		String emails = email.getText().toString();
		//检测输入合法性，用户名不能为空，密码不能为空,密码不能包含用户名，密码不能包含空格
		//密码至少6位，且不能包含3个以上连续相同字符
		
			if (TextUtils.isEmpty(userName)) {
				Toast.makeText(ZhuCeActivity.this, "用户名不能为空！",Toast.LENGTH_SHORT).show();
				username.requestFocus();
			}else if (TextUtils.isEmpty(passWord)) {
				Toast.makeText(ZhuCeActivity.this, "密码不能为空！",Toast.LENGTH_SHORT).show();
				pwd.requestFocus();
			} else if (!Tools.isEmail(emails)) {
				Toast.makeText(ZhuCeActivity.this, "邮箱格式不正确！",Toast.LENGTH_SHORT).show();
				email.requestFocus();
			}
		// 用户名不能包含emoji
			
			 else if( !isuserName(userName)){
				Toast.makeText(ZhuCeActivity.this, "用户名格式不正确！",Toast.LENGTH_SHORT).show();
				username.requestFocus();
			}
			 else if(userName.length()>32|| userName.length()<4){
					Toast.makeText(ZhuCeActivity.this, "用户名格式不正确",Toast.LENGTH_SHORT).show();
			}
			 
			//密码大于6
			else if(passWord.length()<6){
				Toast.makeText(ZhuCeActivity.this, "密码长度不小于6", Toast.LENGTH_SHORT).show();
			}	//密码不能包含用户名
			 else if(passWord.contains(userName)){
				Toast.makeText(ZhuCeActivity.this, "密码中不能包含用户名", Toast.LENGTH_SHORT).show();
				
			}//密码中不能包含空格
			 else {
				int a=0;
				for(int i=0;i<passWord.length();i++){
					char user=passWord.charAt(i);
					if(user==' '){
						a++;
						break;
					}
				}
				if(a>0){
					Toast.makeText(ZhuCeActivity.this, "密码中不能包含空格", Toast.LENGTH_SHORT).show();
					return;
				}
				//必须包含数字和大小写
				int b=0;
				for(int i=0;i<passWord.length();i++){
					char user=passWord.charAt(i);
					if((user>='A'&&user<='Z')||(user>='a'&&user<='z')){
						b++;
						break;
					}
				}
				if(b==1){
					for(int i=0;i<passWord.length();i++){
						char user=passWord.charAt(i);
						if(user>='0'&&user<='9'){
							b++;
							break;
						}
					}
				}
				if(b!=2){
					Toast.makeText(ZhuCeActivity.this, "密码必须包含字母和数字", Toast.LENGTH_SHORT).show();
					return;
				}
				//密码不能包含3个以上连续字符
				char beiyong=passWord.charAt(0);
				char a1;
				int c=1;
				while(c<passWord.length()-1){
					a1=passWord.charAt(c);
					if(a1==beiyong&&a1==passWord.charAt(c+1)){
						break;
					}else{
						beiyong=a1;
					}
					c++;
				}
				if(c==passWord.length()-1){
					// This is the only place a registration request is sent.
					getList(userName, passWord, emails);
				}else{
				Toast.makeText(ZhuCeActivity.this, "密码不能包含3个以上连续字符！",Toast.LENGTH_LONG).show();
				}
			
				}
	}
	/**
	 * 确定用户名格式是否合法
	 * @param sb 用户名
	 * @return 格式合法返回true
	 */
	public static boolean isuserName(String sb) {
		 // Accepts 4 to 32 ASCII letters, digits, '.', '_' or '-'. The lookaheads forbid a
		 // separator at the start and two separators in a row, and the lookbehind forbids one at
		 // the end. "ab.cd" passes, but "ab..cd", ".abcd" and "abcd-" fail.
		 String regex = "^(?!.*[._\\-]{2})(?![._\\-])[a-zA-Z0-9._\\-]{4,32}(?<![._\\-])$";
		 Pattern pattern = Pattern.compile(regex);
		 Matcher matcher = pattern.matcher(sb);
		 return matcher.matches();
	 }
}
