/*
 * Shows the user's browsing history and lets them clear it. Logged-in users get the history from
 * the server in pages through a pull-to-refresh list. Logged-out users get it from a local
 * database, read on a worker thread and handed to the UI thread through the handler. The clear
 * button wipes the server copy and the local table for logged-in users, and only the local table
 * otherwise. processLogic relies on isLogin already having been read in setListener.
 */
package com.js.shiance.app.mycenter.history;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.details.Activity_CommodityDetails;
import com.js.shiance.app.mycenter.adapter.HistoryListViewAdapter;
import com.js.shiance.app.mycenter.history.bean.History;
import com.js.shiance.app.mycenter.history.bean.HistoryList;
import com.js.shiance.app.view.pullrefreshview.OnLoadMoreListener;
import com.js.shiance.app.view.pullrefreshview.OnPullRefreshListener;
import com.js.shiance.app.view.pullrefreshview.PullRefreshView;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.base.DBManager;
import com.js.shiance.base.ShianceApplication;
import com.js.shiance.base.ThreadPoolManager;
import com.js.shiance.json.LocalJsonParser;
import com.js.shiance.json.ObjectWrap;
import com.js.shiance.net.MyAsyncHttpResponseHandler;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.js.shiance.utils.ComparatorHistory;
import com.js.shiance.utils.L;
import com.js.shiance.utils.NetUtil;
import com.js.shiance.utils.OnGetDataCallback;
import com.js.shiance.utils.ToastHelper;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_History extends Activity_Base implements OnLoadMoreListener,OnPullRefreshListener {
	/**
	 * Read once in setListener; it decides between the server path and the local-database path for
	 * the whole activity.
	 */
	private boolean isLogin;
	private View bt_activity_history_back;
	private PullRefreshView lv_list;
	private HistoryListViewAdapter myadapter;
	/**
	 * Total record count reported by the server; it is compared with the loaded size to decide
	 * whether more pages remain.
	 */
	private int historyCount;
	/**
	 * Server-backed list that the adapter shows for logged-in users; refresh replaces its contents
	 * and load-more appends to it.
	 */
	private List<HistoryList> historyList;
	/**
	 * Local-database rows; findbd replaces this reference with the query result, off the UI
	 * thread.
	 */
	private List<HistoryList> historydbList;
	/**
	 * Last page loaded successfully; it is reset to 1 on refresh and raised only after a
	 * successful load-more.
	 */
	private int page = 1;
	private int pageSize = 15;
	private String userId;
	private ComparatorHistory comparatorHistory;
	private TextView tv_history_title_deleat;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_history);
	}

	@Override
	protected void findViewById() {
		bt_activity_history_back = findViewById(R.id.bt_activity_history_back);
		lv_list = (PullRefreshView) findViewById(R.id.lv_list);
		tv_history_title_deleat = (TextView) findViewById(R.id.tv_history_title_deleat);
	}

	@Override
	protected void setListener() {
		isLogin = ShianceApplication.preference.getBoolean("isLogin", false);
		bt_activity_history_back.setOnClickListener(this);
		tv_history_title_deleat.setOnClickListener(this);
		// Refresh and load-more are wired only for logged-in users, because the local list is read
		// once and never paged.
		if (isLogin) {
			lv_list.setOnPullRefreshListener(this);
			lv_list.setOnLoadMoreListener(this);
		}
		
		// ListView的点击事件
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {
				// The adapter index is pos - 1, so list position 1 opens the first history item.
				HistoryList item = (HistoryList) myadapter.getItem(pos - 1);
				Intent intent = new Intent(Activity_History.this, Activity_CommodityDetails.class);
				intent.putExtra("id", item.getProductId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void processLogic() {
		userId = ShianceApplication.preference.getString("userId", "");
		
		historyList = new ArrayList<HistoryList>();
		historydbList = new ArrayList<HistoryList>();
		
		comparatorHistory = new ComparatorHistory();
		
		if (isLogin) {
			myadapter = new HistoryListViewAdapter(mContext,historyList);
			lv_list.setAdapter(myadapter);
			// Load-more stays off until the first refresh shows how many records exist.
			lv_list.setLoadMoreEnable(false);
			
			// Shows the refresh indicator, then calls the refresh handler directly so the first
			// page loads without a user gesture.
			lv_list.startPullRefresh();
			onPullDownRefresh(lv_list);
		}else {
			findbd();
		}
	}
	
	/**
	 * Opens the database lazily and stores it both in the application and in the activity's db
	 * field, so later calls reuse it.
	 */
	private void findbd() {
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					if (db==null) {
						ShianceApplication.db = DBManager.getDb(mContext);
						db = ShianceApplication.db;
					}
					// Runs on a pool thread, so the result goes to the UI through handler message
					// 0 and not by touching views here. On DbException no message is sent and the
					// screen stays unchanged.
					historydbList = db.findAll(HistoryList.class);
					L.e("msg", "======hist===>"+String.valueOf(historydbList));
					handler.sendEmptyMessage(0);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	 //删除浏览记录信息
	private void deledb() {
		// The success toast appears before the background delete runs and whatever its outcome.
		ToastHelper.makeShort(mContext, getResources().getString(R.string.search_clean_success));
		// Logged-out clearing empties the in-memory list at once. The adapter exists here because
		// onClick only gets this far when the local list was non-empty, and the handler built the
		// adapter in that case.
		if (!isLogin) {
			historydbList.clear();
			myadapter.notifyData(historydbList);
			if (historydbList.size()==0) {
				tv_history_title_deleat.setVisibility(View.GONE);
			}else {
				tv_history_title_deleat.setVisibility(View.VISIBLE);
			}
		}
		
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					// Deletes every local row, for both login states.
					db.deleteAll(HistoryList.class);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	// 通过userId获取userHistory信息
	private void getHistory(int page, final OnGetDataCallback<List<HistoryList>> onGetDataCallback) {
		if (NetUtil.isNetwork(mContext)) {
			HashMap<String, String> keyValues = new HashMap<String, String>();
			// Page and pageSize are sent as string query values, for example page=2&pageSize=15.
			keyValues.put("page", new StringBuilder(String.valueOf(page)).toString());
			keyValues.put("pageSize", new StringBuilder(String.valueOf(pageSize)).toString());
			ShiAnCeHttpClient.get("history/"+ userId, keyValues, new MyAsyncHttpResponseHandler(mContext) {

				@Override
				public void onMySuccess(int statusCode, Header[] headers,byte[] responseBody) {
					String jsonString = new String(responseBody);
					L.e("jsonString", jsonString);
					if (!TextUtils.isEmpty(jsonString)) {
						LocalJsonParser jsonParser = new LocalJsonParser();
						ObjectWrap<History> wrap = jsonParser.json2Bean(jsonString,History.class);
						List<HistoryList> temp = new ArrayList<HistoryList>();

						L.e("msg", "======CollectFirst==>"+jsonString);
						//code为200时获取浏览记录列表数据
						if (wrap.getCode() == 200) {
							L.e("number", "=====Collect====>" + wrap.getRes().getHistoryList());
							historyCount = wrap.getRes().getCount();
							
							temp = wrap.getRes().getHistoryList();
							onGetDataCallback.onGetDataCallback(1, temp);
						} else {
							onGetDataCallback.onGetDataCallback(0, null);
						}

					}else {
						//jsonString为空时
						onGetDataCallback.onGetDataCallback(-2, null);
					}
				}

				//请求错误
				@Override
				public void onMyFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
					onGetDataCallback.onGetDataCallback(0, null);
				}
			});
		} else {
			//无网络
			onGetDataCallback.onGetDataCallback(-1,null);
		}
	}
	
	//点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//清空浏览记录
		case R.id.tv_history_title_deleat:
			// Logged-in clearing calls the server only when something is loaded, but always clears
			// the local table.
			if (isLogin) {
				//删除后台的浏览记录
				if (historyList!=null && historyList.size()>0) {
					cleanhistory();
				}
				deledb();
			}else {
				if (historydbList!=null && historydbList.size()>0) {
					deledb();
				}
			}
			
			break;
		//返回
		case R.id.bt_activity_history_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
		
	//清除浏览记录
	private void cleanhistory() {
		 // With no network nothing happens and no message is shown.
		 if (NetUtil.isNetwork(mContext)) {
			 ShiAnCeHttpClient.get("cleanHistory/"+ userId, new MyAsyncHttpResponseHandler(mContext) {

				@Override
				public void onMySuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String jsonString = new String(responseBody);
					if (!TextUtils.isEmpty(jsonString)) {
						L.e("msg", "==============>"+jsonString);
						try {
							JSONObject jsonObject = new JSONObject(jsonString);
							String code = jsonObject.optString("code");

							// The code is compared as a string, so a numeric or string "code"
							// field both match.
							if (code.equals("200")) {
								historyList.clear();
								myadapter.notifyData(historyList);
								// The list was just cleared, so this branch is always taken.
								// Load-more turns off because 0 < 0 is false, and the clear button
								// hides.
								if (historyList.size()==0) {
									lv_list.setLoadMoreEnable(myadapter.getCount() < historyList.size() ? true:false);
									myadapter.setShowMoreView(myadapter.getCount() >= historyList.size() ? true:false);
									tv_history_title_deleat.setVisibility(View.GONE);
								}else {
									tv_history_title_deleat.setVisibility(View.VISIBLE);
								}
							} else if (code.equals("201")) {
								ToastHelper.makeShort(mContext, getResources().getString(R.string.clean_history_faule));
							} else if (code.equals("500")) {
								ToastHelper.makeShort(mContext, getResources().getString(R.string.panduan_email_abnormal));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else {
						ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
					}
				}

				@Override
				public void onMyFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
				}
			});
		 }
	}
	
	//下拉刷新
	@Override
	public void onPullDownRefresh(PullRefreshView pullRefreshView) {
		// A refresh always asks for page 1 and replaces the list, so it also recovers from a
		// broken paging state.
		int temppage = 1;
		getHistory(temppage, new OnGetDataCallback<List<HistoryList>>() {

			@Override
			public void onGetDataCallback(int result, List<HistoryList> data) {

				if (result == 1) {
					historyList.clear();
					historyList.addAll(data);
					myadapter.notifyData(historyList);
					page=1;
					//加载更多控件是否可用
					//判断加载更多项是否显示
					if (data.size() == 0) {
						lv_list.setLoadMoreEnable(false);
						myadapter.setShowMoreView(false);
					} else {
						// For example, 15 rows returned with historyCount 40: load-more is enabled
						// and the show-more view is hidden. With 15 rows and a count of 15 it is
						// the reverse.
						lv_list.setLoadMoreEnable(data.size() < historyCount ? true : false);
						myadapter.setShowMoreView(data.size() >= historyCount ? true : false);
						
					}
				} else if (result == 0) {
					ToastHelper.makeShort(mContext,getResources().getString(R.string.server_exception));
				}else if (result == -2) {
					ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
				}

				// Called for every result, including -1 (no network, no toast), so the refresh
				// indicator never stays spinning.
				lv_list.stopPullRefresh();
			}
		});
	}

	/**
	 * 加载更多时调用
	 * 
	 */
	@Override
	public void onLoadMore(PullRefreshView pullRefreshView) {
		// Requests the page after the last successful one; page only increases on success, so a
		// failed load retries the same page next time.
		int tempstartid = page + 1;
		getHistory(tempstartid, new OnGetDataCallback<List<HistoryList>>() {

			@Override
			public void onGetDataCallback(int result, List<HistoryList> data) {
				// 根据返回信息向列表中添加数据
				if (result == 1) {
					historyList.addAll(data);
					myadapter.notifyData(historyList);
					page++;
					
					// 判断加载更多项是否显示
					lv_list.setLoadMoreEnable(myadapter.getCount() < historyCount ? true : false);
					myadapter.setShowMoreView(myadapter.getCount() >= historyCount ? true : false);
					
				} else if (result == 0) {
					ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
				}else if (result == -2) {
					ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
				}
				
				// Always ends the load-more animation, whatever the result.
				lv_list.stopLoadMore();
			}
		});
	}
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				//如果本地浏览记录大于0
				if (historydbList!=null && historydbList.size()>0) {
					tv_history_title_deleat.setVisibility(View.VISIBLE);
					// Local rows are sorted with ComparatorHistory before display. A new adapter
					// is built because in logged-out mode none existed before.
					Collections.sort(historydbList, comparatorHistory);
					myadapter = new HistoryListViewAdapter(mContext, historydbList);
					lv_list.setAdapter(myadapter);
				}else {
					tv_history_title_deleat.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};

}
