/*
 * Shows nutrient details by sending two GET requests, one carrying the intent's "keyword" extra
 * and one carrying its "labels" extra, each filling its own list. The adapter is built over those
 * same two list objects, so later results reach the screen only through notifyData. The callbacks
 * mark their request as answered in a flag, and the callback that finds both flags set refreshes
 * the adapter. Without a network connection neither request is sent and both lists stay empty.
 */
package com.js.shiance.app.details;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.adapter.NutrientAdapter;
import com.js.shiance.app.bean.NutrientBean;
import com.js.shiance.app.bean.Repository;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.json.ListWrap;
import com.js.shiance.json.LocalJsonParser;
import com.js.shiance.net.MyAsyncHttpResponseHandler;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.js.shiance.utils.L;
import com.js.shiance.utils.NetUtil;
import com.js.shiance.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class Activity_Nutrient extends Activity_Base {

	/**
	 * Filled by the "nutritionLabels" request, while list2 is filled by the "fetchKwIemList"
	 * request; both are shared by reference with the adapter.
	 */
	private List<Repository> list1;
	private List<NutrientBean> list2;
	/**
	 * flag1 marks the labels request as answered and flag2 the keyword request; the adapter is
	 * refreshed only when both are true.
	 */
	private boolean flag1;
	private boolean flag2;
	private ListView lv_nutrient_id;
	private View bt_activity_nutrient_back;
	private NutrientAdapter nutrientAdapter;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_nutrient);
	}

	@Override
	protected void findViewById() {
		lv_nutrient_id = (ListView) findViewById(R.id.lv_nutrient_id);
		bt_activity_nutrient_back = findViewById(R.id.bt_activity_nutrient_back);
	}

	@Override
	protected void setListener() {
		bt_activity_nutrient_back.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		list1 = new ArrayList<Repository>();
		list2 = new ArrayList<NutrientBean>();
		getNutrient();
		getNutrientData();
		// Receives the lists the two requests append to, so their contents are shown once
		// notifyData runs.
		nutrientAdapter = new NutrientAdapter(mContext, list1,list2);
		lv_nutrient_id.setAdapter(nutrientAdapter);
	}

	private void getNutrient() {
		if (NetUtil.isNetwork(mContext)) {
			String keyword = getIntent().getStringExtra("keyword");
			HashMap<String, String> keyValues = new HashMap<String, String>();
			keyValues.put("keyword",keyword);
			ShiAnCeHttpClient.get("fetchKwIemList", keyValues,new MyAsyncHttpResponseHandler(mContext) {
				@Override
				public void onMySuccess(int statusCode, Header[] headers,byte[] responseBody) {
					String jsonString = new String(responseBody);
					L.e("msg", "======flag2==>"+jsonString);
					// flag2 is set only inside this branch, so an empty body shows a toast without
					// marking this request answered.
					if(!TextUtils.isEmpty(jsonString)){
						flag2 = true;
						LocalJsonParser ljp = new LocalJsonParser();
						ListWrap<NutrientBean> fromJson2 = ljp.json2List(jsonString, NutrientBean.class);
						// Code 200 appends the results and 500 shows a toast; any other code adds
						// nothing but still leaves the request marked answered.
						if (fromJson2.getCode() == 200) {
							list2.addAll(fromJson2.getRes());
						}else if(fromJson2.getCode() == 500){
							ToastHelper.makeShort(mContext, getResources().getString(R.string.panduan_email_abnormal));
						} 
						// Of the two callbacks, only the one that runs second sees both flags set,
						// so the refresh happens after both requests have reported.
						if (flag1 && flag2) {
							nutrientAdapter.notifyData(list1, list2);
						}
					}else{
						ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
					}
				}

				@Override
				public void onMyFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
					// A failed request still counts as answered, so the other request's results
					// can be displayed.
					flag2 = true;
					ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
					if (flag1 && flag2) {
						nutrientAdapter.notifyData(list1, list2);
					}
				}
			});
		}
	}

	private void getNutrientData() {
		if (NetUtil.isNetwork(mContext)) {
			String labels = getIntent().getStringExtra("labels");
			HashMap<String, String> keyValues = new HashMap<String, String>();
			keyValues.put("labels", labels);
			ShiAnCeHttpClient.get("nutritionLabels", keyValues,new MyAsyncHttpResponseHandler(mContext) {
				@Override
				public void onMySuccess(int statusCode, Header[] headers,byte[] responseBody) {
					// Unlike the keyword request, this flag is set before the empty-body check, so
					// an empty response still counts as answered.
					flag1 = true;
					String jsonString = new String(responseBody);
					if(!TextUtils.isEmpty(jsonString)){
						L.e("msg", "======flag1==>"+jsonString);
						LocalJsonParser ljp = new LocalJsonParser();
						ListWrap<Repository> fromJson2 = ljp.json2List(jsonString, Repository.class);
						if (fromJson2.getCode() == 200) {
							list1.addAll(fromJson2.getRes());
						}else if(fromJson2.getCode() == 500){
							ToastHelper.makeShort(mContext, getResources().getString(R.string.panduan_email_abnormal));
						}
						if (flag1 && flag2) {
							nutrientAdapter.notifyData(list1, list2);
						}
					}else{
						ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
					}
				}

				@Override
				public void onMyFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
					flag1 = true;
					ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
					if (flag1 && flag2) {
						nutrientAdapter.notifyData(list1, list2);
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_activity_nutrient_back:
			// Closing the screen is the only action; other view ids are ignored.
			finish();
			break;

		default:
			break;
		}
	}

}
