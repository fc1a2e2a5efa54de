/*
 * Shows a pull-to-refresh list of QualityItemList rows for one id, paged from the
 * "special/<id>/<page>" path. processLogic reads the id and specialTitle extras, sets the title
 * and triggers a first refresh. onPullDownRefresh and onLoadMore both fetch through getQualityItem
 * and update the shared list and page. totalRecord, stored before each success callback, decides
 * whether load more stays enabled. Tapping a row opens Activity_QualityProductItem with the row's
 * name, and the search icon hands the loaded list and id to Activity_QualityItemSerach.
 */
package com.js.shiance.app.home.quality;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.home.adapter.QualityItemListViewAdapter;
import com.js.shiance.app.home.quality.bean.QualityItem;
import com.js.shiance.app.home.quality.bean.QualityItemList;
import com.js.shiance.app.view.pullrefreshview.OnLoadMoreListener;
import com.js.shiance.app.view.pullrefreshview.OnPullRefreshListener;
import com.js.shiance.app.view.pullrefreshview.PullRefreshView;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.json.LocalJsonParser;
import com.js.shiance.json.ObjectWrap;
import com.js.shiance.net.MyAsyncHttpResponseHandler;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.js.shiance.utils.NetUtil;
import com.js.shiance.utils.OnGetDataCallback;
import com.js.shiance.utils.ToastHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 品牌详细
 */
public class Activity_QualityItem extends Activity_Base implements OnLoadMoreListener, OnPullRefreshListener {
	private View bt_quality_item_back;//返回按钮
	private ImageView iv_quality_item_serach;
	private TextView tv_quality_item_title;
	private PullRefreshView lv_quality_item_listview;//ListView显示控件
	private QualityItemListViewAdapter myadapter;//ListView适配器
	/**
	 * Id from the launching intent, 0 if absent; it forms the request path and is passed on to the
	 * search screen.
	 */
	private long id;
	/**
	 * Backing list shared with the adapter and passed to the search screen; refresh refills it in
	 * place and load more appends.
	 */
	private List<QualityItemList> list;
	private List<QualityItemList> listPage;
	// 当前正在看的页
	private int page = 1;
	//总帖子数量
	private long totalRecord = 0;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_quality_item);
	}

	@Override
	protected void findViewById() {
		tv_quality_item_title = (TextView) findViewById(R.id.tv_quality_item_title);
		bt_quality_item_back = findViewById(R.id.bt_quality_item_back);
		lv_quality_item_listview = (PullRefreshView) findViewById(R.id.lv_quality_item_listview);
		iv_quality_item_serach = (ImageView) findViewById(R.id.iv_quality_item_serach);
	}

	@Override
	protected void setListener() {
		bt_quality_item_back.setOnClickListener(this);
		iv_quality_item_serach.setOnClickListener(this);
		lv_quality_item_listview.setOnPullRefreshListener(this);
		lv_quality_item_listview.setOnLoadMoreListener(this);
		lv_quality_item_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position minus one gives the adapter index, so position 1 maps to item 0.
				QualityItemList qualityItemList = (QualityItemList) myadapter.getItem(position - 1);
				Intent intent = new Intent(mContext, Activity_QualityProductItem.class);
				final String name = qualityItemList.getName();
				intent.putExtra("name", name);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void processLogic() {
		String specialTitle = getIntent().getStringExtra("specialTitle");
		// Defaults to 0 when no id was passed; Activity_HighQualityFood puts it as a long, which
		// getLongExtra needs to read it.
		id = getIntent().getLongExtra("id", 0);
		tv_quality_item_title.setText(specialTitle);
		list = new ArrayList<QualityItemList>();
		myadapter = new QualityItemListViewAdapter(this, list);
		lv_quality_item_listview.setAdapter(myadapter);
		// Load more stays off until a refresh learns totalRecord.
		lv_quality_item_listview.setLoadMoreEnable(false);
		
		lv_quality_item_listview.startPullRefresh();
		onPullDownRefresh(lv_quality_item_listview);
	}
	/**
	 * 根据ID获取品牌详情
	 * @param page
	 * @param onGetDataCallback
	 */
	private void getQualityItem(final int page, final OnGetDataCallback<List<QualityItemList>> onGetDataCallback){
		// Callback codes: 1 with the page list, 0 for a failed request or a non-200 code, -1
		// without network; 0 and -1 pass null.
		if (NetUtil.isNetwork(mContext)) {
			// The page goes in the path, e.g. id 7 and page 2 request "special/7/2"; no page size
			// is sent, so the server decides it.
			ShiAnCeHttpClient.get("special/"+id+"/"+page, new MyAsyncHttpResponseHandler(mContext) {
				
				@Override
				public void onMySuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					listPage = new ArrayList<QualityItemList>();
					String jsonString = new String(responseBody);
					if (!TextUtils.isEmpty(jsonString)) {
						LocalJsonParser jsonParser = new LocalJsonParser();
						ObjectWrap<QualityItem> json2Bean = jsonParser.json2Bean(jsonString, QualityItem.class);
						if (json2Bean.getCode() == 200) {
							listPage = json2Bean.getRes().getsList();
							// totalRecord is set before the callback because the callback compares
							// the loaded count with it.
							totalRecord = json2Bean.getRes().getCount();
							onGetDataCallback.onGetDataCallback(1, listPage);
						} else {
							onGetDataCallback.onGetDataCallback(0, null);
						}
					}
				}
				
				@Override
				public void onMyFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					onGetDataCallback.onGetDataCallback(0, null);
				}
			});
		} else {
			onGetDataCallback.onGetDataCallback(-1, null);
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_quality_item_back://点击返回按钮
				finish();
				break;
				
			case R.id.iv_quality_item_serach:
				Intent intent = new Intent(this, Activity_QualityItemSerach.class);
				// The cast holds because list is only ever the ArrayList created in processLogic;
				// its elements must be serializable for the extra to be written.
				intent.putExtra("productlist", (Serializable)list);
				intent.putExtra("id", id);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	//下拉刷新
	@Override
	public void onPullDownRefresh(PullRefreshView view) {
		// Refresh always asks for page 1.
		final int temppage = 1;
		getQualityItem(temppage, new OnGetDataCallback<List<QualityItemList>>() {
			
			@Override
			public void onGetDataCallback(int result, List<QualityItemList> list) {
				int newPage = temppage;
				if (result == 1) {
					Activity_QualityItem.this.list.clear();
					Activity_QualityItem.this.list.addAll(list);
					myadapter.notifyDataSetChanged();
					// Page goes back to 1 so the next load more asks for page 2.
					Activity_QualityItem.this.page = newPage;
					if (list.size() == 0) {
						lv_quality_item_listview.setLoadMoreEnable(false);
						myadapter.setShowMoreView(false);
					} else {
						// Example: with totalRecord 23 and a first page of 10 rows, 10 < 23
						// enables load more and hides the more view; a first page holding the
						// whole total turns load more off and shows it.
						lv_quality_item_listview.setLoadMoreEnable(list.size() < totalRecord);//根据实际返回数据条数与总贴数比较判断
						myadapter.setShowMoreView(list.size() < totalRecord ? false : true);
					}
				} else if (result == 0) {//请求失败
					//网络异常，加载数据失败
					ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
				} 
				// Stops the indicator for codes 1, 0 and -1; only 0 shows a toast.
				lv_quality_item_listview.stopPullRefresh();
			}
		});
	}

	@Override
	public void onLoadMore(PullRefreshView view) {
		// Asks for the page after the last one shown; page advances only after a success, so a
		// failed attempt retries that page.
		final int temppage = page + 1;
		getQualityItem(temppage, new OnGetDataCallback<List<QualityItemList>>() {
			
			@Override
			public void onGetDataCallback(int result, List<QualityItemList> list) {
				if (result == 1) {
					
					Activity_QualityItem.this.list.addAll(list);
					myadapter.notifyDataSetChanged();
					Activity_QualityItem.this.page = Activity_QualityItem.this.page + 1;
					
					// Compares myadapter.getCount() instead of this page's size, so the check
					// follows all rows appended so far.
					lv_quality_item_listview.setLoadMoreEnable(myadapter.getCount() < totalRecord);//根据实际返回数据条数与总贴数比较判断
					myadapter.setShowMoreView(myadapter.getCount() < totalRecord ? false : true);
				} else if (result == 0) {//请求失败
					//网络异常，加载数据失败
					ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
				} 
				// Ends the footer's loading state for every result code.
				lv_quality_item_listview.stopLoadMore();
			}
		});
	}

}
