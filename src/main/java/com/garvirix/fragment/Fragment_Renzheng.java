/*
 * Shows a product's certification entries in a grid once the product detail data has finished
 * loading. Readiness is the preference flag "ProdDetail_isFinished": onCreateView builds the grid
 * at once when it is already set. Otherwise setUserVisibleHint shows a progress dialog and starts
 * a Handler poll that rechecks the flag every second. getList reads the "productCertification"
 * array from LoadProdDetailInfoService's shared data, and a tap stores the chosen documentUrl in
 * preferences before opening ScanAuthIconActivity. onDestroy cancels the poll.
 */
package com.garvirix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.garvirix.adapter.RenZhengAdapter;
import com.garvirix.bean.RenZheng;
import com.garvirix.service.CurrentNetWorkState;
import com.garvirix.service.LoadProdDetailInfoService;
import com.garvirix.service.WedoApplication;
import com.garvirix.ssdsss.R;
import com.garvirix.ssdsss.XiangQingActivity;
import com.garvirix.thezoom.ScanAuthIconActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Fragment_Renzheng extends Fragment {
	private GridView renzhengGridView;
	private List<RenZheng> list;
	private XiangQingActivity activity;
	private ProgressDialog mProgressDialog;
	/**
	 * One-shot gate set by setUserVisibleHint and cleared by showData, so each set starts at most
	 * one dialog and poll.
	 */
	private boolean isInit = false;
	private ImageView iv_food_noauth;
	/**
	 * Cached copy of the preference flag, refreshed in onCreateView and on each poll;
	 * setUserVisibleHint reads only this copy.
	 */
	private boolean prodDetail_isFinished = false;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			prodDetail_isFinished = WedoApplication.preference.getBoolean(
					"ProdDetail_isFinished", false);
			if (prodDetail_isFinished) {
				getList();
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				// Drops any other queued what-0 polls, such as a second chain started by another
				// visibility change, so getList does not run again.
				handler.removeMessages(0);
			} else {
				handler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (XiangQingActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.food_renzheng, container, false);
		renzhengGridView = (GridView) view.findViewById(R.id.renzhnegGridView);
		iv_food_noauth = (ImageView) view.findViewById(R.id.iv_food_noauth);
		prodDetail_isFinished = WedoApplication.preference.getBoolean(
				"ProdDetail_isFinished", false);
		if (prodDetail_isFinished) {
			getList();
		}
		return view;
	}

	private void getList() {
		try {
			list = new ArrayList<RenZheng>();
			// The value is a string holding a JSON array, parsed separately; text that is not an
			// array throws JSONException, caught below, and the grid gets no adapter.
			String productCertification = LoadProdDetailInfoService
					.getInstance().data.optString("productCertification");
			JSONArray jArray = new JSONArray(productCertification);
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jj = jArray.getJSONObject(i);
				// optString does not throw on missing keys, so an element lacking them still
				// becomes an entry.
				String name = jj.optString("name");
				String imgUrl = jj.optString("imgUrl");
				String documentUrl = jj.optString("documentUrl");
				RenZheng rZheng = new RenZheng(name, imgUrl, documentUrl);
				list.add(rZheng);
			}
			// An empty array shows the no-certification image; nothing here hides it again.
			if (list.size() == 0) {
				iv_food_noauth.setVisibility(View.VISIBLE);
			}
			renzhengGridView.setAdapter(new RenZhengAdapter(activity, list));
			renzhengGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					String path = list.get(arg2).getDocumentUrl();
					// The intent carries no extras; the selected path reaches the next screen only
					// through the authpic_path preference.
					WedoApplication.editor.putString("authpic_path", path)
							.commit();
					Intent intent = new Intent();
					intent.setClass(getActivity(), ScanAuthIconActivity.class);
					startActivity(intent);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// Removing all callbacks and messages stops the poll, so handleMessage cannot call getList
		// after the fragment is destroyed.
		handler.removeCallbacksAndMessages(null);
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Acts only when the tab becomes visible while the cached flag is still false; when
		// offline it shows a toast and starts no poll.
		if (isVisibleToUser) {
			if (!prodDetail_isFinished) {
				if (!CurrentNetWorkState.isNetworkConnected(activity)) {
					Toast.makeText(activity, "请检查网络设置", Toast.LENGTH_SHORT)
							.show();
				} else {
					isInit = true;
					showData();
				}
			}
		}
	}

	private void showData() {
		if (isInit) {
			isInit = false;
			mProgressDialog = new ProgressDialog(activity);
			mProgressDialog.setMessage("正在加载,请稍后...");
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
			handler.sendEmptyMessageDelayed(0, 200);
		}
	}
}
