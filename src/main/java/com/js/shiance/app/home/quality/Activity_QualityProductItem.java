/*
 * Shows a paged list of products for the enterprise whose name arrives in the launching intent,
 * fetched from the appSearch endpoint. processLogic builds an empty list and adapter, then
 * triggers a pull-down refresh that loads page 1. Each load-more request asks for the next page
 * and appends it. Both paths go through getProductItem, which reports back with a result code, and
 * both share the list, the page counter and the latest totalCount, which together decide whether
 * load-more stays enabled. Tapping a row opens the commodity details screen with that product's
 * id.
 */
package com.js.shiance.app.home.quality;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.details.Activity_CommodityDetails;
import com.js.shiance.app.home.adapter.QualityProductItemListViewAdapter;
import com.js.shiance.app.home.quality.bean.Product;
import com.js.shiance.app.home.quality.bean.ProductItem;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class Activity_QualityProductItem extends Activity_Base implements OnLoadMoreListener, OnPullRefreshListener{

	private TextView tv_quality_product_item_title;// 标题
	private View bt_quality_product_item_back;// 后退按钮
	private PullRefreshView lv_quality_product_item_listview;// 自定义上拉下拉类
	private QualityProductItemListViewAdapter myadapter;// 适配器
	/**
	 * Backing list handed to the adapter at creation; refresh replaces its contents and load-more
	 * appends to it, each followed by notifyDataSetChanged.
	 */
	private List<Product> list;// 产品列表
	private String name;// 企业或category名字
	/**
	 * Last page loaded successfully; it changes only inside success callbacks, so a failed
	 * load-more asks for the same next page again.
	 */
	private int page = 1;// 第几页
	private int pageSize = 15;// 每页加载几条
	/**
	 * Total record count from the latest successful response, compared with the loaded item count
	 * to decide whether more pages remain.
	 */
	private long totalCount = 0;// 总记录数
	private List<Product> listPage;// 一页的产品列表

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_quality_product_item);

	}

	@Override
	protected void findViewById() {
		tv_quality_product_item_title = (TextView) findViewById(R.id.tv_quality_product_item_title);
		bt_quality_product_item_back = findViewById(R.id.bt_quality_product_item_back);
		lv_quality_product_item_listview = (PullRefreshView) findViewById(R.id.lv_quality_product_item_listview);
	}

	@Override
	protected void setListener() {
		bt_quality_product_item_back.setOnClickListener(this);
		lv_quality_product_item_listview.setOnPullRefreshListener(this);
		lv_quality_product_item_listview.setOnLoadMoreListener(this);
		lv_quality_product_item_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position is reduced by one before the adapter lookup, so position 1
				// opens the first product.
				Product s = (Product)myadapter.getItem(position - 1);
				Intent intent = new Intent(mContext, Activity_CommodityDetails.class);
				intent.putExtra("id", s.getId());
				startActivity(intent);
				
			}
		});

	}

	@Override
	protected void processLogic() {
		name = this.getIntent().getStringExtra("name");
		tv_quality_product_item_title.setText(name);
		list = new ArrayList<Product>();
		myadapter = new QualityProductItemListViewAdapter(Activity_QualityProductItem.this, list);
		lv_quality_product_item_listview.setAdapter(myadapter);
		// Load-more stays off until the first refresh reports how many records exist.
		lv_quality_product_item_listview.setLoadMoreEnable(false);// 禁止上拉加载功能
		lv_quality_product_item_listview.startPullRefresh();// 开始执行PullRefreshView
		onPullDownRefresh(lv_quality_product_item_listview);// 调用下拉刷新方法
	}
	
	/**
	 * 获得一页的产品列表
	 */
	private void getProductItem(int page, final OnGetDataCallback<List<Product>> onGetDataCallback) {

		// Reports through the callback with 1 and the page on success, 0 on a non-200 code or a
		// request failure, and -1 without network, in which case no request is sent.
		if (NetUtil.isNetwork(mContext)) {
			HashMap<String, String> keyValues = new HashMap<>();
			// Only the enterprise name and the paging values carry data; the other search filters
			// are sent empty.
			keyValues.put("keyword", "");
			keyValues.put("enterpriseName", name);
			keyValues.put("brand", "");
			keyValues.put("category", "");
			keyValues.put("sysType", "app");
			keyValues.put("order", "");
			keyValues.put("pageNum", page + "");
			keyValues.put("pageSize", pageSize + "");
			keyValues.put("nutriLabel", "");
			keyValues.put("catLevel", "");
			ShiAnCeHttpClient.get("appSearch", keyValues, new MyAsyncHttpResponseHandler(mContext) {

				@Override
				public void onMySuccess(int statusCode, Header[] headers, byte[] responseBody) {
					 listPage = new ArrayList<Product>();
					 String json = new String(responseBody);
					 if (!TextUtils.isEmpty(json)) {
						LocalJsonParser localJsonParser = new LocalJsonParser();
						ObjectWrap<ProductItem> objectWrap = localJsonParser.json2Bean(json, ProductItem.class);
						if (objectWrap.getCode() == 200) {
							totalCount = objectWrap.getRes().getTotalrecord();
							listPage = objectWrap.getRes().getList();
							onGetDataCallback.onGetDataCallback(1, listPage);
						} else {
							onGetDataCallback.onGetDataCallback(0, null);
						}
					}
				}

				@Override
				public void onMyFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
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
		case R.id.bt_quality_product_item_back:// 后退按钮
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onPullDownRefresh(PullRefreshView view) {
		// Always requests page 1; page is reset only after success, so a failed refresh keeps the
		// current paging.
		int temppage = 1;
		getProductItem(temppage, new OnGetDataCallback<List<Product>>() {

			@Override
			public void onGetDataCallback(int result, List<Product> data) {
				if (result == 1) {
					list.clear();
					list.addAll(data);
					myadapter.notifyDataSetChanged();
					page = 1;//下拉完page从第一页开始
					// Example with pageSize 15 and totalCount 40: 15 items arrive, 15 < 40 enables
					// load-more and hides the more view; if all 40 had fit, load-more would be off
					// and the more view shown. An empty page turns both off.
					if (data.size() == 0) {
						lv_quality_product_item_listview.setLoadMoreEnable(false);
						myadapter.setShowMoreView(false);
					} else {
						lv_quality_product_item_listview.setLoadMoreEnable(data.size() < totalCount);
						myadapter.setShowMoreView((data.size() >= totalCount) ? true : false);
					}

				} else if (result == 0) {
					// No network (-1) shows no toast but still stops the refresh indicator below.
					ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
				}

				lv_quality_product_item_listview.stopPullRefresh();
			}

		});
	}

	@Override
	public void onLoadMore(PullRefreshView view) {
		// The next page number is computed locally, so page only advances after data arrives.
		int temppage = page + 1;
		getProductItem(temppage, new OnGetDataCallback<List<Product>>() {

			@Override
			public void onGetDataCallback(int result, List<Product> data) {
				if (result == 1) {
					list.addAll(data);
					myadapter.notifyDataSetChanged();
					page++;
					// Compares the adapter's total item count, not the page size, with totalCount.
					// Continuing the example, pages 2 and 3 bring the count to 30 and then 40; at
					// 40 load-more turns off and the more view appears.
					lv_quality_product_item_listview.setLoadMoreEnable(myadapter.getCount() < totalCount);
					myadapter.setShowMoreView((myadapter.getCount() >= totalCount) ? true : false);
				} else if (result == 0) {
					ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
				}
				lv_quality_product_item_listview.stopLoadMore();
			}
		});
	}

}
