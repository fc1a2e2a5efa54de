/*
 * Checks a server for a newer app version and, when the reply asks for an update, shows a dialog
 * whose button starts UpdateService with the download address. checkNewAPPVersion sends the
 * current version name, parses the JSON reply into the shared static message and url, then passes
 * them to showdialog. installApk later opens a downloaded package with the system installer. The
 * static dialog field keeps one update prompt on screen at a time across calls.
 */
package com.js.shiance.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.garvirix.ssdsss.R;
import com.js.shiance.base.UpdateService;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateVersionUtil {
	private static Dialog dialog;
	/**
	 * These outlive each reply, so a reply without "massage" or "url" reuses the values from an
	 * earlier reply.
	 */
	private static String message,url;
	
	public static void checkNewAPPVersion(final Context context) {
		// Without a network nothing is requested and no prompt or toast appears.
		if (NetUtil.isNetwork(context)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("version", ApplicationUtil.getAppVersionName(context));
			ShiAnCeHttpClient.get("renewal", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] responseBody) {
							String serverVersion = new String(responseBody);
							if (!TextUtils.isEmpty(serverVersion)) {
								L.e("msg", "=====serverVersion=====>"
										+ serverVersion);
								try {
									JSONObject response = new JSONObject(serverVersion);
									String code = response.optString("code");
									if (response.has("massage")) {
										message = response
												.optString("massage");
										// Splits on the full-width semicolon and rejoins with CRLF
										// after each part, so "a；b" becomes "a\r\nb\r\n".
										String[] dess = message.split("；");
										message = "";
										for(int i=0;i<dess.length;i++) {
											message+=dess[i]+"\r\n";
										}
									}
									if (response.has("url")) {
										url = response.optString("url");
									}
									// Code "200" does nothing; 201 and 202 both show the dialog
									// and differ only in how it can be dismissed.
									if ("200".equals(code)) {

									} else if ("201".equals(code)) {
										showdialog(context, code, message,url);
									} else if ("202".equals(code)) {
										showdialog(context, code, message,url);
									}
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								// An empty body shows a failure toast instead of a dialog.
								ToastHelper.makeShort(context, context.getResources().getString(R.string.jsonString_failure));
							}
						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] responseBody, Throwable arg3) {

						}
					});
		}
	}

	  
	private static void showdialog(final Context context, String code, String message, final String url) {
		// A new dialog is built only when none is visible, so repeated checks never stack prompts.
		if(dialog == null || !dialog.isShowing()) {
			dialog = PromptManager.myUpdateDialog(
					context,
					context.getResources().getString(R.string.about_version_none),
					message,
					code,
					context.getResources().getString(R.string.about_version_select),
					context.getResources().getString(R.string.about_version_sure),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,UpdateService.class);
							intent.putExtra("app_name", context.getResources().getString(R.string.app_name));
							intent.putExtra("downurl", url);
							context.startService(intent);
							dialog.dismiss();
						}
					});
			// With 201 a tap outside dismisses the prompt; with 202 it stays until the button is
			// pressed.
			if ("201".equals(code)) {
				dialog.setCanceledOnTouchOutside(true);
			} else if ("202".equals(code)) {
				dialog.setCanceledOnTouchOutside(false);
			}
				
			dialog.show();

		}
	}

	public static void installApk(File file,Context context) {
		L.i("msg", "版本更新获取sd卡的安装包的路径="+file.getAbsolutePath());
		Intent intent = getFileIntent(file);
		context.startActivity(intent);
	}
	
	public static Intent getFileIntent(File file) {
		Uri uri = Uri.fromFile(file);
		String type = getMIMEType(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, type);
		return intent;
	}
	
	public static String getMIMEType(File f){
		String type="";
		String fName=f.getName();
		String end=fName.substring(fName.lastIndexOf(".")+1,fName.length());
		if(end.equals("apk")){
			type = "application/vnd.android.package-archive";
		}else{
			type="*/*";
		}
		return type;
	}
	
}
