/*
 * Shows a food's knowledge items in a list once a background load has set the knowitem_finished
 * preference flag. If the flag is already set, onCreateView fills the list at once. Otherwise,
 * each time the fragment becomes visible with a network connection, showData opens a progress
 * dialog and the handler polls the flag until it can fill the list from the
 * LoadProdDetailInfoService singleton. The first poll runs after 200 ms and later ones every
 * second.
 */
package com.garvirix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.garvirix.adapter.FoodZhishiAdapter;
import com.garvirix.bean.KnowItem;
import com.garvirix.service.CurrentNetWorkState;
import com.garvirix.service.LoadProdDetailInfoService;
import com.garvirix.service.WedoApplication;
import com.garvirix.ssdsss.R;
import com.garvirix.ssdsss.XiangQingActivity;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Zhishi extends Fragment {
	private XiangQingActivity activity;
	private List<KnowItem> knowItemList;
	private FoodZhishiAdapter adapter;
	private ListView listView;
	private boolean knowitem_finished;
	private ImageView iv_food_noknowItem;
	private ProgressDialog mProgressDialog = null;
	/**
	 * Lets showData open a dialog once per request: onCreateView and setUserVisibleHint set it,
	 * and showData clears it before showing.
	 */
	private boolean isInit = false;
	/**
	 * Set only in onCreateView, when the data was ready before the view existed; it makes
	 * setUserVisibleHint skip loading.
	 */
	private boolean isFinished = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host is any other activity.
		this.activity = (XiangQingActivity) activity;
		knowItemList = this.activity.knowItemList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.food_zhishi, container, false);

		knowItemList = LoadProdDetailInfoService.getInstance().knowItemList;

		isInit = true;

		listView = (ListView) view.findViewById(R.id.listview_knowitem);
		iv_food_noknowItem = (ImageView) view.findViewById(R.id.iv_food_noknowItem);

		// 看返回值
		knowitem_finished = WedoApplication.preference.getBoolean("knowitem_finished", false);
		if (knowitem_finished) {
			isFinished = true;
			knowItemList = LoadProdDetailInfoService.getInstance().knowItemList;
			if (knowItemList == null) {
				knowItemList = new ArrayList<KnowItem>();
			}
			// Unlike the handler path, an empty list still gets an adapter here, alongside the
			// placeholder image.
			if (knowItemList.size() == 0) {
				iv_food_noknowItem.setVisibility(View.VISIBLE);
			}
			adapter = new FoodZhishiAdapter(activity, knowItemList);
			listView.setAdapter(adapter);
		}

		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {// 可见
			if (isFinished) {
				return;
			}
			// Without a connection only a toast is shown and no poll starts, so nothing loads
			// until the fragment becomes visible again.
			if (!CurrentNetWorkState.isNetworkConnected(activity)) {
				Toast.makeText(activity, "请检查网络设置", Toast.LENGTH_SHORT).show();
			} else {
				isInit = true;
				showData();
			}
		}
	}

	// 显示加载框，并定时检查数据是否加载完成
	private void showData() {
		if (isInit) {
			isInit = false;
			mProgressDialog = new ProgressDialog(activity);
			// 设置ProgressDialog 提示信息
			mProgressDialog.setMessage("正在加载,请稍后...");
			// 设置ProgressDialog 的进度条是否不明确
			mProgressDialog.setIndeterminate(true);
			// 设置ProgressDialog 是否可以按退回按键取消
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
			// 让ProgressDialog显示
			mProgressDialog.show();
			handler.sendEmptyMessageDelayed(0, 200);
		}
	}

	/**
	 * While the flag is false it reposts itself after 1000 ms. Once the flag is true it shows the
	 * items, or the placeholder for an empty list, dismisses the dialog and drops any queued poll.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			knowitem_finished = WedoApplication.preference.getBoolean("knowitem_finished", false);
			if (knowitem_finished) {
				knowItemList = LoadProdDetailInfoService.getInstance().knowItemList;
				if (knowItemList == null) {
					knowItemList = new ArrayList<KnowItem>();
				}
				if (knowItemList.size() == 0) {
					iv_food_noknowItem.setVisibility(View.VISIBLE);
				}
				if (knowItemList.size() > 0) {
					adapter = new FoodZhishiAdapter(activity, knowItemList);
					listView.setAdapter(adapter);
				}
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				handler.removeMessages(0);
			} else {
				handler.sendEmptyMessageDelayed(0, 1000);
			}
		};
	};

	@Override
	public void onDestroy() {
		// Drops queued polls so handleMessage cannot touch views or the dialog after the fragment
		// is gone.
		handler.removeCallbacksAndMessages(null);
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		super.onDestroy();
	}
}
