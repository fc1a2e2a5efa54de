/*
 * Lets the user change their password: the account field is prefilled from the stored login name,
 * and pressing the button hides the keyboard, checks connectivity and calls getList. getList reads
 * the stored id and password and runs a chain of checks on the old and new password. Only when
 * every check passes does it hand a JSON body of id, oldPassword and newPassword to Myasynctask.
 * The task shows the progress dialog and POSTs the JSON to Apps.PWD off the UI thread. Back on the
 * UI thread it dismisses the dialog, then either opens LoginActivity and finishes or asks the user
 * to retry.
 */
package com.garvirix.ssdsss;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.garvirix.service.CurrentNetWorkState;
import com.garvirix.service.WedoApplication;
import com.garvirix.utils.Apps;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码类
 */
public class XiuGaiActivity extends Activity{
	private EditText userPwd1;
	private EditText userPwd2;
	private EditText userZhanghao;
	private Button xiugaiBt;
	private ImageView xiugaiBack;
	
	/**
	 * A new dialog is built on each submit in getList and handed to the task, which shows it in
	 * onPreExecute and dismisses it in onPostExecute.
	 */
	private ProgressDialog mProgressDialog=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.xiugai);				
		// 判断网络连接
		if(!CurrentNetWorkState.isNetworkConnected(XiuGaiActivity.this)){
			 Toast.makeText(XiuGaiActivity.this, "请检查网络设置!", Toast.LENGTH_SHORT).show();
		}
			init();
		}
	
	
	private void init() {
		userZhanghao=(EditText) findViewById(R.id.xiugaiJiu);
		// The account starts as the stored login name, or empty if none is stored, and can be
		// edited; getList rejects it when blank and forbids the new password from containing it.
		userZhanghao.setText(WedoApplication.preference.getString("ermaologin_name", ""));

		// 旧密码
		userPwd1 = (EditText) findViewById(R.id.xiugaiPwd1);
		// 新密码
		userPwd2 = (EditText) findViewById(R.id.xiugaiPwd2);

		xiugaiBack = (ImageView) findViewById(R.id.xiugaiLeftBt);
		xiugaiBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XiuGaiActivity.this.finish();
			}
		});

		xiugaiBt = (Button) findViewById(R.id.xiugaiBt);
		xiugaiBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏软键盘
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				if (CurrentNetWorkState.isNetworkConnected(XiuGaiActivity.this)) {
					getList();
				} else {
					Toast.makeText(XiuGaiActivity.this, "请检查网络设置!",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	/**
	 * Checks run in this order: non-blank account, old password equals the stored one, new differs
	 * from old, length at least 6, no account name inside, no spaces, both a letter and a digit,
	 * no run of three identical characters. The first failure shows its toast and nothing is sent.
	 */
	private void getList() {
		// 原始密码
		String passWord1 = userPwd1.getText().toString();	
		String passWord2 = userPwd2.getText().toString();
		String id=WedoApplication.preference.getString("ermaologin_id", "");
		String username=userZhanghao.getText().toString();
		// The typed old password must match this stored login password exactly; the comparison is
		// local, before any request.
		String pwd=WedoApplication.preference.getString("ermaologin_pwd", "");
		//输入合法性检查
		boolean check=checkData(username,passWord1,passWord2);
		System.out.println("用户id"+id);
		if (check){
			mProgressDialog = new ProgressDialog(XiuGaiActivity.this);
			mProgressDialog.setMessage("正在修改,请稍后...");
			mProgressDialog.setIndeterminate(true);
			// Back cancels the dialog but an outside touch does not; cancelling only hides it, and
			// the task keeps running.
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);		
			if (CurrentNetWorkState.isNetworkConnected(XiuGaiActivity.this)) {
				// The JSON is built before the checks but is sent only if they all pass.
				JSONObject jsonobj=new JSONObject();
				try {
					jsonobj.put("id", id);
					jsonobj.put("oldPassword", passWord1);
					jsonobj.put("newPassword", passWord2);	
					
					//对照原始密码是否相等，false不能修改
					if(!passWord1.equals(pwd)){
						Toast.makeText(this, "原密码输入不正确", Toast.LENGTH_SHORT).show();
					}else if(passWord2.equals(passWord1)){
						Toast.makeText(this, "新密码和旧密码相同，请重新输入", Toast.LENGTH_SHORT).show();
					}
					//密码大于6
					 else if(passWord2.length()<6){
						Toast.makeText(this, "密码长度不小于6", Toast.LENGTH_SHORT).show();
					}	//密码不能包含用户名
					 else if(passWord2.contains(username)){
						Toast.makeText(this, "密码中不能包含用户名", Toast.LENGTH_SHORT).show();
						
					}//密码中不能包含空格
					 else {
						int a=0;
						for(int i=0;i<passWord2.length();i++){
							char user=passWord2.charAt(i);
							if(user==' '){
								a++;
								break;
							}
						}
						if(a>0){
							Toast.makeText(this, "密码中不能包含空格", Toast.LENGTH_SHORT).show();
							return;
						}
						//必须包含数字和大小写
						int b=0;
						for(int i=0;i<passWord2.length();i++){
							char user=passWord2.charAt(i);
							if((user>='A'&&user<='Z')||(user>='a'&&user<='z')){
								b++;
								break;
							}
						}
						if(b==1){
							for(int i=0;i<passWord2.length();i++){
								char user=passWord2.charAt(i);
								if(user>='0'&&user<='9'){
									b++;
									break;
								}
							}
						}
						if(b!=2){
							Toast.makeText(this, "密码必须包含字母和数字", Toast.LENGTH_SHORT).show();
							return;
						}
						//密码不能包含3个以上连续字符
						char beiyong=passWord2.charAt(0);
						char a1;
						int c=1;
						while(c<passWord2.length()-1){
							a1=passWord2.charAt(c);
							if(a1==beiyong&&a1==passWord2.charAt(c+1)){
								break;
							}else{
								beiyong=a1;
							}
							c++;
						}
						if(c==passWord2.length()-1){
							Myasynctask asyncTask = new Myasynctask(
									mProgressDialog, jsonobj);
							// The argument only has to be non-null for the body to be written; its
							// value is otherwise unused.
							asyncTask.execute(1000);
						}else{
							Toast.makeText(this, "密码不能包含3个以上连续字符！",
									Toast.LENGTH_LONG).show();
						}
					
				
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				
			} else {
				Toast.makeText(XiuGaiActivity.this, "请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	//检测输入合法性，用户名不能为空
	private boolean checkData(String userName,String pwd1,String pwd2) {
		// Only the account is checked here, so a name made only of whitespace fails.
		boolean flag=false;
		if ("".equals(userName.trim())) {
			Toast.makeText(XiuGaiActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
		}else{
			flag=true;
		}
		return flag;
	}
	/**
	 * 向服务器推送用户密码
	 */
	private class Myasynctask extends AsyncTask<Integer, Integer, String> {
		/**
		 * Stays "0" unless the server answers HTTP 200; any exception also leaves it "0".
		 */
		private String successful = "0";
		private JSONObject jsonobj;
		private ProgressDialog  mProgressDialog;

		public Myasynctask(ProgressDialog mProgressDialog,JSONObject jsonobj) {
			this.jsonobj = jsonobj;
			this.mProgressDialog=mProgressDialog;
		}

		@Override
		protected void onPreExecute() {
			mProgressDialog.show();
		}

		// 开启线程异步连接，上传数据到服务器
		@Override
		protected String doInBackground(Integer... param) {
			HttpURLConnection urlCon = null;
			try {
				URL targetUrl = new URL(Apps.PWD);
				urlCon = (HttpURLConnection) targetUrl.openConnection();
				urlCon.setRequestMethod("POST");
				System.out.println("param====>>"+param);
				// param is the varargs array and so is non-null after execute(1000); the body is
				// UTF-8 JSON.
				if (param != null && jsonobj instanceof JSONObject) {
					urlCon.setDoOutput(true);
					urlCon.setRequestProperty("Content-type","application/json");
					urlCon.getOutputStream().write(
							jsonobj.toString().getBytes("UTF-8"));
					urlCon.getOutputStream().flush();
					urlCon.getOutputStream().close();
				}

				// Only the status code decides success; the response body is never read.
				if (urlCon.getResponseCode() == HttpURLConnection.HTTP_OK) {
					successful = "200";
					System.out.println("修改密码====》》"+jsonobj.optString("id"));
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
			// Runs on success and on failure, so the connection is always released.
			if(urlCon!=null){
				urlCon.disconnect();
			}
			}
			return successful;
			
		}

		@Override
		protected void onPostExecute(String result) {
			mProgressDialog.dismiss();
			System.out.println("ggggggggggggggggg200000");
			System.out.println("jjkjkdjkjkdjk++++>>>"+result);
		
			// result is the string returned by doInBackground, and "200" means the server accepted
			// the change.
			if(result==("200")){
				Toast.makeText(XiuGaiActivity.this,"修改成功", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(XiuGaiActivity.this,LoginActivity.class));
				XiuGaiActivity.this.finish();
			}else{
				Toast.makeText(XiuGaiActivity.this,"请重新输入", Toast.LENGTH_SHORT).show();
			}
		}

	}
}
