/*
 * Manual code-entry screen: the user types a 13-character code, which is checked and then sent as
 * the keyword to the search service. The first product in the result list is written to shared
 * preferences (shoudong_id, shoudong_name and a panduan marker) before XiangQingActivity is
 * started, so that screen can read them. The moresm preference acts as a busy flag across
 * requests: it is cleared when a request starts and set again when it finishes.
 */
package com.zxing.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.net.AsyncHttpClient;
import com.android.net.AsyncHttpResponseHandler;
import com.garvirix.service.CurrentNetWorkState;
import com.garvirix.service.WedoApplication;
import com.garvirix.ssdsss.R;
import com.garvirix.ssdsss.XiangQingActivity;
import com.garvirix.utils.ApplicationUtil;
import com.garvirix.utils.Apps;
import com.garvirix.utils.Tools;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoudongActivity extends Activity implements OnClickListener{

	/**手动输入页面的返回按钮，确定键，取消键，输入框**/
	private ImageView backImageView;
	private Button queDingBt,quxiaoBt;
	private EditText shoudongEditText;
	/**加载提示框**/
	private ProgressDialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/** 设置没有title */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.shoudong);
		
		init();
	}

	private void init() {
		/**初始化元素**/
		backImageView=(ImageView)findViewById(R.id.shoudongLeftBt);
		queDingBt=(Button)findViewById(R.id.quedingBt);
		quxiaoBt=(Button)findViewById(R.id.quxiaoBt);
		shoudongEditText=(EditText)findViewById(R.id.shoudongeditText1);
	
		backImageView.setOnClickListener(this);
		queDingBt.setOnClickListener(this);
		quxiaoBt.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both branches end in finish(), so the back button always closes the screen.
		case R.id.shoudongLeftBt:
			
			if(shoudongEditText.toString().equals("")){
				finish();
			}else{
				shoudongEditText.setText("");
				finish();
			}
			
			break;
		case R.id.quxiaoBt:
			shoudongEditText.setText("");
			
			break;
		case R.id.quedingBt:
			// Length is checked on the untrimmed text, so exactly 13 characters pass here and
			// blank content is caught later in checkData.
			if(shoudongEditText.getText().toString().length()==13){
				String saomiaoString=shoudongEditText.getText().toString();
				boolean checkdata=checkData(saomiaoString);
				// moresm defaults to true and is false only while a request is running, so a tap
				// during a pending search is ignored without feedback.
				if(checkdata&&WedoApplication.preference.getBoolean("moresm", true)){
					//发送请求获取结果
					getList(saomiaoString);
				}
			}else{
				Toast.makeText(ShoudongActivity.this, "请输入13位的扫描码！", Toast.LENGTH_SHORT).show();
				shoudongEditText.setHint("请输入13位的扫描码！");
			}
			
			
			
			break;
		default:
			break;
		}
	};
	
	/**
	 * 获取扫描到的产品列表
	 * @param saomiaoString 扫描码，用于获取具体产品信息
	 */
	public void getList(String saomiaoString) {
		if (CurrentNetWorkState.isNetworkConnected(ShoudongActivity.this)) {
			AsyncHttpClient client = new AsyncHttpClient();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("keyword", saomiaoString);
			map.put("enterpriseName", "");
			map.put("category", "");
			map.put("brand", "");
			map.put("feature", "");
			map.put("order", "");
			map.put("pageNum", "1");
			// Five results are requested, but the success handler only ever uses the first one.
			map.put("pageSize", "5");
			System.out.println("登录=" + Apps.SERVICE+ "?"+ ApplicationUtil.getRequestParams(map));
			Log.e("登录=", Apps.SERVICE+ "?"+ ApplicationUtil.getRequestParams(map));
			
			// A new dialog is built on every search; it is shown in onStart and dismissed in
			// onFinish.
			mProgressDialog=new ProgressDialog(ShoudongActivity.this);
			mProgressDialog.setMessage("正在加载,请稍后...");
			mProgressDialog.setIndeterminate(true);
			//设置progressdialog是否可以被Cancel.  
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
			client.get(Apps.SERVICE, ApplicationUtil.getRequestParams(map),
					new AsyncHttpResponseHandler() {
						public void onStart() {
							super.onStart();
							
								//请求进行中，阻止重复请求
								WedoApplication.editor.putBoolean("moresm", false).commit();
								mProgressDialog.show();
							
						};
						
						public void onFinish() {
							super.onFinish();
							WedoApplication.editor.putBoolean("moresm", true).commit();
							mProgressDialog.dismiss();
						};

						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								System.out.println("搜索=" + content);
								JSONObject jo=new JSONObject(content);
								JSONObject RESTResult=jo.getJSONObject("RESTResult");
								JSONObject data=RESTResult.getJSONObject("data");
								JSONObject page=data.getJSONObject("page");
								JSONArray jaArray=page.getJSONArray("list");
								// An empty result list is detected by comparing its JSON text with
								// "[]".
								if (jaArray.toString().equals("[]")) {
								   		Toast.makeText(ShoudongActivity.this, "没有相对应的产品", Toast.LENGTH_SHORT).show();
										
								
	
								} else {
									// The break at the end of the first pass means only index 0 is
									// stored and opened.
									for (int i = 0; i < jaArray.length(); i++) {
										JSONObject jo2=jaArray.getJSONObject(i);
										 int id=jo2.getInt("id");
										 String name=jo2.getString("name");
										 /**判断标识和存储id*/
										 WedoApplication.editor.putInt("panduan", 121).commit();
										 WedoApplication.editor.putInt("shoudong_id", id).commit();
										 WedoApplication.editor.putString("shoudong_name", name).commit();
										
									
										 System.out.println("手动输入产品相对应的id="+id);
										 
										 startActivity(new Intent(ShoudongActivity.this, XiangQingActivity.class));
										 break;

									}

								}
								
								Log.e("登录111111111=", content);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
	
					});
		} else {
			Toast.makeText(getApplicationContext(), "请检查网络设置", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * Returns true only for text that is not blank after trimming and that Tools.isMobileNO
	 * rejects; thirteen spaces, for example, pass the length check above but fail here with the
	 * empty-input toast.
	 */
	private boolean checkData(String userName) {
		 
		boolean result = false;
		if ("".equals(userName.trim())) {
			Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
		} else if (Tools.isMobileNO(userName)) {
			Toast.makeText(this, "请输入13位数字", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}

}
