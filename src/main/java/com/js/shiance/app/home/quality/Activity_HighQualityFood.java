/*
 * Shows a pull-to-refresh list of Qualityvalues rows fetched page by page from the "special"
 * endpoint, and opens Activity_QualityItem for a tapped row. processLogic builds an empty list and
 * adapter, then starts a refresh. onPullDownRefresh and onLoadMore both go through getHotQuality,
 * which passes a result code and a page of rows to a callback. A refresh replaces the shared list
 * and resets page to 1, while a load more appends and advances page. Both compare the loaded count
 * with totalCount, which getHotQuality stores before calling back, to decide whether load more
 * stays enabled.
 */
package com.js.shiance.app.home.quality;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.home.adapter.HighQualityFoodListViewAdapter;
import com.js.shiance.app.home.quality.bean.HotQualityFood;
import com.js.shiance.app.home.quality.bean.Qualityvalues;
import com.js.shiance.app.view.pullrefreshview.OnLoadMoreListener;
import com.js.shiance.app.view.pullrefreshview.OnPullRefreshListener;
import com.js.shiance.app.view.pullrefreshview.PullRefreshView;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.json.LocalJsonParser;
import com.js.shiance.json.ObjectWrap;
import com.js.shiance.net.MyAsyncHttpResponseHandler;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.js.shiance.utils.L;
import com.js.shiance.utils.NetUtil;
import com.js.shiance.utils.OnGetDataCallback;
import com.js.shiance.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/**
 * 名优食品详情
 */
public class Activity_HighQualityFood extends Activity_Base implements OnLoadMoreListener, OnPullRefreshListener{
	private View bt_high_quality_food_back;//返回按钮
	private PullRefreshView lv_high_quality_food_listview;//ListView显示控件
	private HighQualityFoodListViewAdapter myadapter;//ListView适配器
	/**
	 * Backing list handed to the adapter; refresh clears and refills it and load more appends to
	 * it, so it must stay the same instance.
	 */
	private List<Qualityvalues> list;
	private List<Qualityvalues> listPage;
	/**
	 * Total rows the server reports; set by each successful response and compared with the loaded
	 * count to switch load more on or off.
	 */
	private int totalCount;//总贴子数；
	// 当前正在看的页
	private int page = 1;
	/**
	 * Rows requested per page, sent as the pageSize parameter.
	 */
	private int pageSize = 5;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_high_quality_food);
	}

	@Override
	protected void findViewById() {
		bt_high_quality_food_back = findViewById(R.id.bt_high_quality_food_back);
		lv_high_quality_food_listview = (PullRefreshView) findViewById(R.id.lv_high_quality_food_listview);
	}

	@Override
	protected void setListener() {
		// Uses the views found in findViewById, so that step must have run first; the activity
		// itself handles clicks, refresh and load more.
		bt_high_quality_food_back.setOnClickListener(this);
		lv_high_quality_food_listview.setOnPullRefreshListener(this);
		lv_high_quality_food_listview.setOnLoadMoreListener(this);
		lv_high_quality_food_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter index is position minus one, so the row at position 1 reads item 0.
				Qualityvalues qualityvalues = (Qualityvalues) myadapter.getItem(position-1);
				String title = qualityvalues.getSpecialTitle();
				long id2 = qualityvalues.getId();
				Intent intent = new Intent(mContext, Activity_QualityItem.class);
				// Activity_QualityItem reads these two extras to build its request path and set
				// its title.
				intent.putExtra("id", id2);
				intent.putExtra("specialTitle", title);
				Activity_HighQualityFood.this.startActivity(intent);
			}
		});
	}

	@Override
	protected void processLogic() {
		list = new ArrayList<Qualityvalues>();
		myadapter = new HighQualityFoodListViewAdapter(this, list);
		lv_high_quality_food_listview.setAdapter(myadapter);
		// Load more stays off until the first refresh shows there are more rows than were loaded.
		lv_high_quality_food_listview.setLoadMoreEnable(false);
		// Shows the refresh indicator, then fetches page 1 through the same method a user pull
		// uses.
		lv_high_quality_food_listview.startPullRefresh();
		onPullDownRefresh(lv_high_quality_food_listview);
	}
	/**
	 * 获取服务器名优食品详情列表方法
	 * @param page     当前页
	 * @param onGetDataCallback  回调接口
	 */
	private void getHotQuality(final int page, final OnGetDataCallback<List<Qualityvalues>> onGetDataCallback){
		// Result codes passed to the callback: 1 with the parsed page, 0 for a failed request or a
		// response code other than 200 and 500, -1 with no network, -2 for code 500, -3 for an
		// empty body; every code except 1 passes null.
		if (NetUtil.isNetwork(mContext)) {//判断网络是否连接
			HashMap<String, String> keyValues = new HashMap<String, String>();
			// Both values go as string parameters, for example page "2" and pageSize "5".
			keyValues.put("page", page+"");
			keyValues.put("pageSize", pageSize+"");
			ShiAnCeHttpClient.get("special", keyValues, new MyAsyncHttpResponseHandler(mContext) {
				
				//请求成功调用方法
				@Override
				public void onMySuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					listPage = new ArrayList<Qualityvalues>();
					String jsonString = new String(responseBody);
					if (!TextUtils.isEmpty(jsonString)) {
						L.e("msg", "======Bill==>"+jsonString);
						LocalJsonParser jsonParser = new LocalJsonParser();
						ObjectWrap<HotQualityFood> json2Bean = jsonParser.json2Bean(jsonString, HotQualityFood.class);
						if (json2Bean.getCode() == 200 ) {
							L.e("msghsy", "=========>"+json2Bean.getRes().getsList());
							// totalCount is stored before the callback runs because the callback
							// compares against it.
							totalCount = json2Bean.getRes().getCount();
							listPage = json2Bean.getRes().getsList();
							onGetDataCallback.onGetDataCallback(1, listPage);
						} else if (json2Bean.getCode() == 500){
							onGetDataCallback.onGetDataCallback(-2, null);
						} else {
							onGetDataCallback.onGetDataCallback(0, null);
						}
					}else {
						onGetDataCallback.onGetDataCallback(-3, null);
					}
				}
				//请求失败调用方法：
				@Override
				public void onMyFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					onGetDataCallback.onGetDataCallback(0, null);
					ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
				}
			});
		} else {//网络连接不可用
			onGetDataCallback.onGetDataCallback(-1, null);
		}
		
	}

	//点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_high_quality_food_back://点击返回按钮
				finish();
				break;
	
			default:
				break;
		}
	}

	//下拉调用方法
	@Override
	public void onPullDownRefresh(PullRefreshView view) {
		// Refresh always requests page 1; final so the anonymous callback can read it.
		final int temppage = 1;
		getHotQuality(temppage, new OnGetDataCallback<List<Qualityvalues>>() {
			
			//回调方法
			@Override
			public void onGetDataCallback(int result, List<Qualityvalues> list) {
				int currentPage = temppage;
				if (result == 1) {
					//清空数据
					Activity_HighQualityFood.this.list.clear();
					// Refills the shared list in place so the adapter, which holds the same list,
					// sees the new rows.
					Activity_HighQualityFood.this.list.addAll(list);
					myadapter.notifyDataSetChanged();
					// Resetting page to 1 makes the next load more request page 2.
					Activity_HighQualityFood.this.page = currentPage;
					if (list.size() == 0) {
						lv_high_quality_food_listview.setLoadMoreEnable(false);
						myadapter.setShowMoreView(false);
					} else {
						// Example: with totalCount 12 and pageSize 5, the first page has 5 rows, 5
						// < 12 enables load more and the more view stays hidden; a first page
						// holding all 12 turns load more off and shows it.
						lv_high_quality_food_listview.setLoadMoreEnable(list.size() < totalCount);//根据实际返回数据条数与总贴数比较判断
						myadapter.setShowMoreView(list.size() < totalCount ? false : true);
					}
				} else if (result == 0) {//请求失败
					//网络异常，加载数据失败
					ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
				} else if (result == -1) {//网络断开
				} else if (result == -2) {//服务器解析异常。
					ToastHelper.makeShort(mContext, getResources().getString(R.string.panduan_email_abnormal));
				} else if (result == -3) {//服务器返回空值。
					ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
				}
				
				// Runs after every result code, so the indicator stops whether the fetch worked or
				// not.
				lv_high_quality_food_listview.stopPullRefresh();
			}
		});
	}

	//加载更多数据时调用方法
	@Override
	public void onLoadMore(PullRefreshView view) {
		// Requests the page after the last one shown; page changes only on success, so a failed
		// load retries the same page next time.
		final int temppage = page+1;
		getHotQuality(temppage, new OnGetDataCallback<List<Qualityvalues>>() {
			
			@Override
			public void onGetDataCallback(int result, List<Qualityvalues> list) {
				if (result == 1) {
					
					Activity_HighQualityFood.this.list.addAll(list);
					myadapter.notifyDataSetChanged();
					// Matches temppage as long as page did not change while the request was out.
					Activity_HighQualityFood.this.page = Activity_HighQualityFood.this.page + 1;

					// Compares myadapter.getCount() instead of this page's size, so the check
					// follows everything appended so far.
					lv_high_quality_food_listview.setLoadMoreEnable(myadapter.getCount() < totalCount);//根据实际反盘数据条数与总帖数比较判断
					myadapter.setShowMoreView(myadapter.getCount() < totalCount ? false : true);
				} else if (result == 0) {
					//网络异常，加载数据失败
					ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
				}else if (result == -1) {
					//网络断开
				} else if (result == -2) {//服务器解析异常。
					ToastHelper.makeShort(mContext, getResources().getString(R.string.panduan_email_abnormal));
				} else if (result == -3) {//服务器返回空值。
					ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
				}
				//加载更多停止
				lv_high_quality_food_listview.stopLoadMore();
			}
		});
	}

}
