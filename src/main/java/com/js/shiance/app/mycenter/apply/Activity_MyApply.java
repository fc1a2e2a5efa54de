/*
 * Shows the stored user's reports as a paged list with pull-to-refresh and load-more, and opens a
 * product's details when a row is tapped. processLogic creates listData and the adapter once, then
 * starts the first refresh. onPullDownRefresh fetches page 1 and replaces the list; onLoadMore
 * fetches page + 1 and appends to it. Both go through getApply, which sends a GET to "userReports"
 * and passes a numeric result to a callback. The callbacks compare the loaded item count with
 * totalCount to decide whether load-more stays enabled.
 */
package com.js.shiance.app.mycenter.apply;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.details.Activity_CommodityDetails;
import com.js.shiance.app.mycenter.adapter.MyApplyListViewAdapter;
import com.js.shiance.app.mycenter.apply.bean.ApplaySend;
import com.js.shiance.app.mycenter.apply.bean.UserApplyReport;
import com.js.shiance.app.view.pullrefreshview.OnLoadMoreListener;
import com.js.shiance.app.view.pullrefreshview.OnPullRefreshListener;
import com.js.shiance.app.view.pullrefreshview.PullRefreshView;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.base.ShianceApplication;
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
 * 我的报告
 */
public class Activity_MyApply extends Activity_Base implements
		OnLoadMoreListener, OnPullRefreshListener {
	private PullRefreshView clv_myapply_foot;
	private View bt_myapply_back;
	protected MyApplyListViewAdapter myadapter;
	/**
	 * Last page loaded successfully; it is set to 1 on refresh and only advances when a load-more
	 * succeeds, so a failed load-more asks for the same page again.
	 */
	private int page = 1;
	private int pageSize = 10;
	/**
	 * The single list the adapter was built on; refresh clears and refills it, load-more appends
	 * to it.
	 */
	protected List<UserApplyReport> listData;
	/**
	 * Holds only the most recently fetched page.
	 */
	protected List<UserApplyReport> listDatapage;
	/**
	 * Total report count from the last successful response; it is kept when a later request fails.
	 */
	private long totalCount;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_myapply);
	}

	@Override
	protected void findViewById() {
		bt_myapply_back = findViewById(R.id.bt_myapply_back);
		clv_myapply_foot = (PullRefreshView) findViewById(R.id.clv_myapply_foot);
	}

	@Override
	protected void setListener() {
		bt_myapply_back.setOnClickListener(this);
		clv_myapply_foot.setOnPullRefreshListener(this);
		clv_myapply_foot.setOnLoadMoreListener(this);
		clv_myapply_foot.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tap positions are offset by one from adapter items, so a tap at position 1 reads
				// item 0.
				UserApplyReport userApplyReport = (UserApplyReport) myadapter
						.getItem(position - 1);
				Intent intent = new Intent(mContext,
						Activity_CommodityDetails.class);
				intent.putExtra("id", userApplyReport.getProductId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void processLogic() {
		listData = new ArrayList<UserApplyReport>();
		myadapter = new MyApplyListViewAdapter(mContext, listData);
		clv_myapply_foot.setAdapter(myadapter);
		// Load-more stays off until a refresh shows that totalCount exceeds the rows loaded.
		clv_myapply_foot.setLoadMoreEnable(false);
		clv_myapply_foot.startPullRefresh();
		// The first load runs the same fetch as a manual pull, and its callback calls
		// stopPullRefresh to end the indicator started just above.
		onPullDownRefresh(clv_myapply_foot);
	}

	/**
	 * Callback results: 1 success, 0 server or network error,
	 * -2 server error code, -3 empty response.
	 */
	private void getApply(final int temppage,
			final OnGetDataCallback<List<UserApplyReport>> onGetDataCallback) {
		// With no stored userId this falls back to "" and the request is still sent.
		String userId = ShianceApplication.preference
				.getString("userId", "");
		// With no network the callback gets 0 at once, the same code as a failed request, so both
		// show the same toast.
		if (NetUtil.isNetwork(mContext)) {
			HashMap<String, String> keyValues = new HashMap<String, String>();
			// Paging values are sent as strings; the first load-more after a refresh sends page=2
			// and pageSize=10.
			keyValues.put("page", "" + temppage);
			keyValues.put("pageSize", "" + pageSize);
			keyValues.put("userId", userId + "");
			ShiAnCeHttpClient.get("userReports", keyValues,
					new MyAsyncHttpResponseHandler(mContext) {
						@Override
						public void onMySuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							// Decodes the body with the platform default charset.
							String jsonString = new String(arg2);
							if (!TextUtils.isEmpty(jsonString)) {
								LocalJsonParser jsonParser = new LocalJsonParser();
								ObjectWrap<ApplaySend> json2Bean = jsonParser
										.json2Bean(jsonString, ApplaySend.class);
								// Reset before the code check, so a non-200 reply leaves an empty
								// page here while the callback receives null.
								listDatapage = new ArrayList<UserApplyReport>();
								L.e("msg", "======CollectFirst==>"
										+ jsonString);
								if (json2Bean.getCode() == 200) {
									L.e("number",
											"=====Collect====>"
													+ json2Bean.getRes()
															.getUserApplyReport());
									// applyCount is the total across all pages, not the size of
									// this page.
									totalCount = json2Bean.getRes()
											.getApplyCount();
									listDatapage = json2Bean.getRes()
											.getUserApplyReport();
									onGetDataCallback.onGetDataCallback(1,
											listDatapage);
								} else {
									onGetDataCallback
											.onGetDataCallback(
													-2,
													null);
								}
							} else {
								onGetDataCallback
										.onGetDataCallback(
												-3,
												null);
							}
						}

						@Override
						public void onMyFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							// Any transport failure maps to result 0.
							onGetDataCallback.onGetDataCallback(
									0, null);
						}
					});
		} else {
			onGetDataCallback.onGetDataCallback(
					0, null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_myapply_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onPullDownRefresh(PullRefreshView clv) {
		// Refresh always asks for page 1, whatever page was reached before.
		int temppage = 1;
		getApply(temppage, new OnGetDataCallback<List<UserApplyReport>>() {
			@Override
			public void onGetDataCallback(int result,
					List<UserApplyReport> data) {
				if (result == 1) {
					listData.clear();
					listData.addAll(data);
					myadapter.notifyData(listData);
					page = 1;
					// An empty first page turns load-more off and calls setShowMoreView(false).
					if (data.size() == 0) {
						clv_myapply_foot.setLoadMoreEnable(false);
						myadapter.setShowMoreView(false);
					} else {
						// With totalCount 25 and 10 rows, load-more is enabled and setShowMoreView
						// gets false; with totalCount 8 and 8 rows, load-more is disabled and it
						// gets true.
						clv_myapply_foot.setLoadMoreEnable(data.size() < totalCount);
						myadapter.setShowMoreView(data.size() >= totalCount);
					}
				} else if (result == 0) {
					ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
				} else if (result == -2) {
					ToastHelper.makeShort(mContext, getResources().getString(R.string.panduan_email_abnormal));
				} else if (result == -3) {
					ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
				}
				// Runs after every result, so the refresh indicator is stopped on failures too.
				clv_myapply_foot.stopPullRefresh();
			}
		});
	}

	@Override
	public void onLoadMore(PullRefreshView clv) {
		// The next page is computed without changing page, so page moves only when the data
		// arrives.
		int temppage = page + 1;
		getApply(temppage, new OnGetDataCallback<List<UserApplyReport>>() {
			@Override
			public void onGetDataCallback(int result,
					List<UserApplyReport> data) {
				if (result == 1) {
					listData.addAll(data);
					myadapter.notifyData(listData);
					page++;
					// Uses the adapter's count after the append: with totalCount 25, count 20
					// keeps load-more on and count 25 turns it off.
					clv_myapply_foot.setLoadMoreEnable(myadapter.getCount() < totalCount);
					myadapter.setShowMoreView(myadapter.getCount() >= totalCount);
				} else if (result == 0) {
					ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
				} else if (result == -2) {
					ToastHelper.makeShort(mContext, getResources().getString(R.string.panduan_email_abnormal));
				} else if (result == -3) {
					ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
				}
				// Runs after every result, ending the load-more indicator even on errors.
				clv_myapply_foot.stopLoadMore();
			}
		});
	}

}
