/*
 * Sends a form POST with username and password fields as soon as the activity is created, then
 * reports the JSON reply or the failure through toasts. The response handler's onStart and
 * onFinish bracket the request with a progress dialog. onSuccess logs and shows the JSON text, and
 * onFailure picks a message by exception type before passing the error on to the parent handler.
 */
package com.android.test;

import android.os.Bundle;
import android.widget.Toast;

import com.android.base.BaseActivity;
import com.garvirix.ssdsss.R;
import com.android.net.AsyncHttpClient;
import com.android.net.JsonHttpResponseHandler;
import com.android.net.RequestParams;
import com.android.utils.LogMessage;

import java.net.ConnectException;

import org.apache.http.client.HttpResponseException;
import org.json.JSONObject;

/**
 * 使用AsyncHttpClient以Post方式异步请求登录接口，RequestParams添加参数，
 * JsonHttpResponseHandler以JSONObject获取返回值，onStart()和onFinish()在请求前后调用。
 * 
 */
public class TestAsycPostActivity extends BaseActivity {

	private final String LOG = "TestAsycPostActivity";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request fires straight from onCreate and needs no views, because setContentLayout
		// and findViewById do nothing here.
		getDataFromServer();
	}

	@Override
	public void setContentLayout() {

	}

	@Override
	public void findViewById() {

	}

	@Override
	public void getDataFromServer() {
		AsyncHttpClient client = new AsyncHttpClient();
		final RequestParams requestParams = new RequestParams();
		requestParams.put("username", "example_user");
		requestParams.put("password", "YOUR_PASSWORD");
		client.post("http://www.login.example/e/enews/userlogin.php", requestParams,
				new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// The dialog opened here is dismissed again in onFinish, so it stays up
						// for the whole request.
						showProcessDialog("登陆中...",2);
						LogMessage.i(LOG,
								"请求地址：=="
										+ getString(R.string.login_method_url));
					}

					@Override
					public void onFinish() {
						super.onFinish();
						cancleProcessDialog();
					}

					@Override
					public void onSuccess(JSONObject jsonObject) {
						super.onSuccess(jsonObject);
						LogMessage.i(LOG, jsonObject.toString());
						Toast.makeText(TestAsycPostActivity.this, jsonObject.toString(), Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// ConnectException is tested first, HttpResponseException covers error
						// statuses from the server, and anything else gets the generic message;
						// super.onFailure runs after every branch.
						if (error instanceof ConnectException) {
							Toast.makeText(getApplicationContext(), "连接错误",
									Toast.LENGTH_SHORT).show();
						} else if (error instanceof HttpResponseException) {
							Toast.makeText(getApplicationContext(), "服务器接口错误",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(), "其他错误",
									Toast.LENGTH_SHORT).show();
						}
						super.onFailure(error, content);
					}
				});
	}
}
