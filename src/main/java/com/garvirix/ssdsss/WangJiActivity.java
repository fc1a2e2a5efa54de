/*
 * Lets the user submit a username for a password reset: the submit button hides the keyboard and
 * calls getList, which rejects a blank name through checkData, then, if the device is online,
 * sends the name as the "name" query parameter in an asynchronous GET to Apps.WPD while a progress
 * dialog is shown. A successful JSON reply stores a status flag and the username in the shared
 * preferences editor held by WedoApplication and toasts the server's message. The screen closes
 * itself once the request finishes.
 */
package com.garvirix.ssdsss;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.net.AsyncHttpClient;
import com.android.net.AsyncHttpResponseHandler;
import com.garvirix.bean.Contents;
import com.garvirix.service.CurrentNetWorkState;
import com.garvirix.service.WedoApplication;
import com.garvirix.utils.ApplicationUtil;
import com.garvirix.utils.Apps;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WangJiActivity extends Activity {
	private ImageView wangjiBack;
	private EditText userZhanghao;
	private Button wangjiBt;
	
	/**
	 * A new dialog is built on each valid submit in getList; the response handler shows it in
	 * onStart and dismisses it in onFinish, so it must be assigned before the request starts.
	 */
	private ProgressDialog mProgressDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wang_ji);
		init();  
	}
	private void init() {
		userZhanghao=(EditText)findViewById(R.id.wangjiyh);
		wangjiBack = (ImageView)findViewById(R.id.wangjiLeftBt);
		wangjiBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		wangjiBt=(Button)findViewById(R.id.wangjibt);
		wangjiBt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				  InputMethodManager imm = (InputMethodManager) 
						  getSystemService(Context.INPUT_METHOD_SERVICE);
					 // Hides the soft keyboard of the currently focused view before the request
					 // begins.
					 imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							 InputMethodManager.HIDE_NOT_ALWAYS);
					 getList();
			}
		});
		
	}

	/**
	 * When the device is offline, only a toast appears: no request is made and the dialog that was
	 * just built is never shown.
	 */
	private void getList() {
		
		final String username = userZhanghao.getText().toString();
		boolean check = this.checkData(username);
		if (check) {
			mProgressDialog = new ProgressDialog(WangJiActivity.this);
			mProgressDialog.setMessage("正在修改,请稍后...");
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
			if (CurrentNetWorkState.isNetworkConnected(this)) {
				AsyncHttpClient client = new AsyncHttpClient();
	
				JSONObject jsonobj = new JSONObject();
				RequestParams params = new RequestParams();
				HashMap<String, String> keyValues = new HashMap<String, String>();
				keyValues.put("name", username);
				// Logs the full URL, built from the same key-value map that becomes the request's
				// query string.
				System.out.println("忘记密码="+Apps.WPD+"?"+ApplicationUtil.getRequestParams(keyValues));
				params.put(" ", jsonobj.toString());
				// The query string comes from ApplicationUtil.getRequestParams applied to the
				// single-entry map {"name": username}.
				client.get(Apps.WPD, ApplicationUtil.getRequestParams(keyValues),
						new AsyncHttpResponseHandler() {
							Contents con;
							@Override
							public void onStart() {
								super.onStart();
								mProgressDialog.show();
							}

							@Override
							public void onFinish() {
								super.onFinish();
								mProgressDialog.dismiss();
								// Runs after the dialog is dismissed, so every finished request
								// also closes this screen.
								WangJiActivity.this.finish();
							}

							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								System.out.println("注册="+content);
								try {
									// The reply must be a JSON object with string fields "msg" and
									// "status"; if either is missing, the JSONException is caught,
									// con stays null, and neither the preferences nor the toast
									// are written.
									JSONObject registJsonObject = new JSONObject(content);
									String msg = registJsonObject.getString("msg");
									String status = registJsonObject.getString("status");	
									con=new Contents(msg,status);
									con.setMsg(msg);
									con.setStatus(status);
									WedoApplication.editor.putString("wangji_status", "3").commit();
									// The name is read again from the text field here, not taken
									// from the captured username.
									WedoApplication.editor.putString("wangji_name",userZhanghao.getText().toString()).commit();
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if (con != null) {
									Toast.makeText(WangJiActivity.this,con.getMsg(),Toast.LENGTH_SHORT).show();
								}

							}

		
						});

			} else {
				Toast.makeText(getApplicationContext(), "请检查网络设置",Toast.LENGTH_SHORT).show();
			}

		}
	}
	/**
	 * Trims before testing, so "   " counts as empty and returns false with a toast, while "a "
	 * returns true.
	 */
	private boolean checkData(String userName) {

		boolean result = false;
		if ("".equals(userName.trim())) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();

		} else {
			result = true;
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.wang_ji, menu);
		return true;
	}

}
