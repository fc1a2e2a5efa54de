/*
 * Shows the About screen, which displays the installed version name, asks the server whether a
 * newer build exists, and links to the function, food-safety, service-terms and web pages.
 * processLogic reads the version name into browser and calls getServerVersion, which sends it to
 * the "renewal" endpoint. The response fills the message and url fields, and showdialog then reads
 * them to offer a download through UpdateService. findViewById must run before setListener and
 * processLogic, because both dereference the view fields it assigns.
 */
package com.js.shiance.app.mycenter.about;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.js.shiance.base.Activity_Base;
import com.js.shiance.base.UpdateService;
import com.js.shiance.net.MyAsyncHttpResponseHandler;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.js.shiance.utils.ApplicationUtil;
import com.js.shiance.utils.L;
import com.js.shiance.utils.NetUtil;
import com.js.shiance.utils.PromptManager;
import com.js.shiance.utils.ToastHelper;

import java.util.HashMap;

import com.garvirix.ssdsss.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_About extends Activity_Base {
	private View bt_activity_about_back;// 返回
	private RelativeLayout rl_about_updata;// 升级
	private RelativeLayout rl_about_type;//软件功能
	private RelativeLayout rl_about_food;//食品安全保障
	private TextView tv_net;// 官网
	private TextView tv_rules;// 服务条款
	private TextView tv_version;// 当前版本
	private TextView tv_about_new;// 当前最新版本

	/**
	 * Both hold values parsed from the latest update response and are passed to showdialog; each
	 * is overwritten only when the response carries its key.
	 */
	private String message;
	private String url;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_about);
	}

	@Override
	protected void findViewById() {
		bt_activity_about_back = this.findViewById(com.garvirix.ssdsss.R.id.bt_activity_about_back);
		rl_about_updata = (RelativeLayout) this.findViewById(com.garvirix.ssdsss.R.id.rl_about_updata);
		rl_about_type = (RelativeLayout) this.findViewById(com.garvirix.ssdsss.R.id.rl_about_type);
		rl_about_food = (RelativeLayout) this.findViewById(com.garvirix.ssdsss.R.id.rl_about_food);
		tv_net = (TextView) this.findViewById(com.garvirix.ssdsss.R.id.tv_net);
		tv_rules = (TextView) this.findViewById(com.garvirix.ssdsss.R.id.tv_rules);
		tv_version = (TextView) this.findViewById(com.garvirix.ssdsss.R.id.tv_version);
		tv_about_new = (TextView) this.findViewById(com.garvirix.ssdsss.R.id.tv_about_new);

	}

	@Override
	protected void setListener() {
		tv_net.setOnClickListener(this);
		tv_rules.setOnClickListener(this);
		bt_activity_about_back.setOnClickListener(this);
		rl_about_updata.setOnClickListener(this);
		rl_about_type.setOnClickListener(this);
		rl_about_food.setOnClickListener(this);
	}

	/**
	 * Version name of the installed app, set in processLogic before the first server check and
	 * sent as the "version" query value on every check.
	 */
	private String browser;

	@Override
	protected void processLogic() {
		browser = ApplicationUtil.getAppVersionName(mContext);
		// 显示当前版本的名字和版本号
		tv_version.setText(getResources().getString(
				com.garvirix.ssdsss.R.string.about_version)
				+ browser);
		// 获取服务器版本
		getServerVersion();
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; tapping the upgrade row simply repeats the server
		// version check.
		switch (v.getId()) {
		case com.garvirix.ssdsss.R.id.bt_activity_about_back:
			this.finish();
			break;
		case com.garvirix.ssdsss.R.id.rl_about_updata:
			getServerVersion();
			break;
		case com.garvirix.ssdsss.R.id.rl_about_type:
			Intent intent = new Intent(this, Activity_Function.class);
			startActivity(intent);
			break;
		case com.garvirix.ssdsss.R.id.rl_about_food:
			Intent intent2 = new Intent(this, Activity_FoodSafety.class);
			startActivity(intent2);
			break;
		case com.garvirix.ssdsss.R.id.tv_net:
			Intent intent3 = new Intent(this, Activity_Webview.class);
			// Activity_Webview reads the page address back from the "showuri" extra and loads it.
			intent3.putExtra("showuri", "http://company-site.example");
			startActivity(intent3);
			break;
		case com.garvirix.ssdsss.R.id.tv_rules:
			startActivity(new Intent(mContext, Activity_ServiceItem.class));
			break;
		default:
			break;
		}

	}

	// 获取服务器软件版本号
	private void getServerVersion() {
		// Without a network the check is skipped silently, with no request and no toast.
		boolean isnet = NetUtil.isNetwork(mContext);
		if (isnet) {
			HashMap<String, String> keyValues = new HashMap<String, String>();
			keyValues.put("version", browser);
			ShiAnCeHttpClient.get("renewal", keyValues,
					new MyAsyncHttpResponseHandler(mContext) {

						@Override
						public void onMySuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// Decodes the body with the platform default charset before the empty
							// check.
							String jsonString = new String(responseBody);
							if (!TextUtils.isEmpty(jsonString)) {
								L.e("msg", "=====serverVersion=====>"
										+ jsonString);
								try {
									JSONObject obj = new JSONObject(jsonString);
									String code = obj.optString("code");
									// The text is split on the full-width semicolon and each piece
									// gets a CRLF appended, so "a；b" becomes "a\r\nb\r\n" for the
									// dialog body; if the key is absent, message keeps any earlier
									// value.
									if (obj.has("massage")) {
										message = obj.optString("massage");
										String[] dess = message.split("；");
										message = "";
										for (int i = 0; i < dess.length; i++) {
											message = message + dess[i] + "\r\n";
										}
									}
									if (obj.has("url")) {
										url = obj.optString("url");
									}
									// 不同的版本弹出
									if ("200".equals(code)) {
										tv_about_new.setText(getResources()
												.getString(
														com.garvirix.ssdsss.R.string.about_tv_updata_new));
									} else if ("201".equals(code)) {
										showdialog(code, message, url);
									} else if ("202".equals(code)) {
										showdialog(code, message, url);
									}

								} catch (JSONException e) {
									// A malformed body is only logged, so the user sees no
									// message.
									e.printStackTrace();
								}

							} else {
								ToastHelper
										.makeShort(
												mContext,
												getResources()
														.getString(
																com.garvirix.ssdsss.R.string.jsonString_failure));
							}
						}

						@Override
						public void onMyFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							ToastHelper.makeShort(mContext, getResources()
									.getString(com.garvirix.ssdsss.R.string.server_exception));

						}
					});
		}
	}

	private void showdialog(final String code, String message, final String url) {
		// A new dialog is built only when none is showing, so repeated checks do not stack
		// dialogs.
		if (dialog == null || !dialog.isShowing()) {

			dialog = PromptManager
					.myUpdateDialog(
							mContext,
							getResources().getString(
									com.garvirix.ssdsss.R.string.about_version_none),
							message,
							code,
							getResources().getString(
									com.garvirix.ssdsss.R.string.about_version_select),
							getResources().getString(
									com.garvirix.ssdsss.R.string.about_version_sure),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Confirming starts UpdateService with the app name and the
									// download url from the response, then closes the dialog.
									Intent updateIntent = new Intent(
											Activity_About.this,
											UpdateService.class);
									updateIntent.putExtra(
											"app_name",
											getResources().getString(
													com.garvirix.ssdsss.R.string.app_name));
									updateIntent.putExtra("downurl", url);
									// 启动服务执行下载
									startService(updateIntent);
									dialog.dismiss();
								}
							});

			// Code "201" lets a touch outside dismiss the dialog; "202" does not, so only the
			// dialog's own buttons close it.
			if ("201".equals(code)) {
				dialog.setCanceledOnTouchOutside(true);
			} else if ("202".equals(code)) {
				dialog.setCanceledOnTouchOutside(false);
			}
			dialog.show();

		}

	}

}
