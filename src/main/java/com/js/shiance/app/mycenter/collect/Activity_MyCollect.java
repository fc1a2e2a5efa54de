/*
 * Shows the signed-in user's saved products and saved news articles in two pull-to-refresh lists,
 * with two tab views to switch between them. The field flag records which tab is active, and flag1
 * records whether manage (selection) mode is on; both are passed to the adapters when rows are
 * redrawn. Pull-down refresh fetches page 1 through getProduct or getNews, and load-more fetches
 * the next page. Each fetch reports an integer status to a callback, which updates the rows and
 * the paging controls. In manage mode, tapping a row toggles a per-row marker and adds the row to
 * a selection list, and the delete button posts the joined ids of the selected rows. Opening a
 * news article is done for a result, so the article's comment count can be copied back into the
 * matching row.
 */
package com.js.shiance.app.mycenter.collect;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.details.Activity_CommodityDetails;
import com.js.shiance.app.home.information.Activity_ShowNews;
import com.js.shiance.app.mycenter.adapter.MyCollectListViewAdapter;
import com.js.shiance.app.mycenter.adapter.MyCollectMessageListViewAdapter;
import com.js.shiance.app.mycenter.collect.bean.NewList;
import com.js.shiance.app.mycenter.collect.bean.NewsMessage;
import com.js.shiance.app.mycenter.collect.bean.Product;
import com.js.shiance.app.mycenter.collect.bean.ProductMain;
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
 * Each listener callback serves both lists: the view argument is ignored, and flag decides which
 * list is refreshed or extended.
 */
public class Activity_MyCollect extends Activity_Base implements OnLoadMoreListener, OnPullRefreshListener{
	// 商品收藏
	private PullRefreshView clv_mycollect_foot;
	private TextView tv_mycollect_nutrition;// 资讯收藏
	private TextView tv_mycollect_foot;// 商品收藏
	private MyCollectListViewAdapter myadapter;// 商品收藏适配器
	/**
	 * Reassigned on every product response, and on success set to that page's rows before they are
	 * handed to the callback.
	 */
	private List<Product> listDatapage;
	/**
	 * Rows shown by myadapter. The same list object is passed to the adapter at creation and on
	 * each notifyData call, so it is cleared, appended and trimmed in place and never replaced.
	 */
	private List<Product> listData;
	
	// 资讯收藏
	private PullRefreshView clv_mycollect_message_foot;
	private MyCollectMessageListViewAdapter myadapter1;// 资讯收藏适配器
	/**
	 * Same role as listDatapage, but for news responses.
	 */
	private List<NewList> listDatapage1;
	/**
	 * Rows shown by myadapter1, kept in place the same way as listData.
	 */
	private List<NewList> listData1;
	
	private LinearLayout ll_mycollect_listview1;
	private LinearLayout ll_mycollect_listview2;
	private View bt_mycollect_back;
	private TextView tv_mycollect_title_rigth;// 管理
	private Button  tv_mycollect_bottom_delete;// 删除
	
	/**
	 * 0 means the products tab is active and 1 means the news tab is active; it also chooses which
	 * request the refresh and load-more callbacks make.
	 */
	private int flag = 0;// 判断收藏列表
	/**
	 * 0 is normal mode, where a tap opens details, and 1 is manage mode, where a tap toggles
	 * selection.
	 */
	private int flag1 = 0;// 判断管理状态
	
	/**
	 * Last product page loaded. Reset to 1 on refresh, and raised only after a load-more succeeds,
	 * so a failed load-more retries the same page.
	 */
	private int page = 1;
	private int pageSize = 10;
	/**
	 * Last news page loaded, kept the same way as page.
	 */
	private int page_info = 1;
	/**
	 * Total number of saved products reported by the server; comparing the row count against it
	 * decides whether more pages remain.
	 */
	private int storeCount;
	/**
	 * Total number of saved news items reported by the server, used the same way as storeCount.
	 */
	private int count;
	/**
	 * Selection marker of the tapped product row, read before it is toggled.
	 */
	private int now;
	/**
	 * Selection marker of the tapped news row, read before it is toggled.
	 */
	private int newsNow;
	/**
	 * Last news row tapped in normal mode. onActivityResult acts only once this is non-null.
	 */
	private View contentView;
	/**
	 * Products selected in manage mode. Created in setSelect, which setListener calls, so it
	 * exists before a tab switch clears it.
	 */
	private  List<Product> list;
	/**
	 * News items selected in manage mode. Created in setNewsSelect, and cleared on tab switches.
	 */
	private List<NewList> newsList;
	/**
	 * Comma-joined product ids, built in onClick and read by deleteProduct.
	 */
	private String proIds;
	/**
	 * Comma-joined news ids, built in onClick and read by deleteNews.
	 */
	private String newIds;
	private ImageView iv_mycollect_select_icon;
	private ImageView iv_inflate_mycollect_message_select;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_mycollect);
	}

	@Override
	protected void findViewById() {
		clv_mycollect_foot=(PullRefreshView) findViewById(R.id.clv_mycollect_foot);
		clv_mycollect_message_foot = (PullRefreshView) findViewById(R.id.clv_mycollect_message_foot);
		
		tv_mycollect_nutrition=(TextView) findViewById(R.id.tv_mycollect_nutrition);
		tv_mycollect_foot=(TextView) findViewById(R.id.tv_mycollect_foot);
		
		ll_mycollect_listview1=(LinearLayout) findViewById(R.id.ll_mycollect_listview1);
		ll_mycollect_listview2=(LinearLayout) findViewById(R.id.ll_mycollect_listview2);
		
		bt_mycollect_back=findViewById(R.id.bt_mycollect_back);
		tv_mycollect_title_rigth=(TextView) findViewById(R.id.tv_mycollect_title_rigth);
		tv_mycollect_bottom_delete=(Button) findViewById(R.id.tv_mycollect_bottom_delete);
	}

	@Override
	protected void setListener() {
		tv_mycollect_foot.setOnClickListener(this);
		tv_mycollect_nutrition.setOnClickListener(this);
		bt_mycollect_back.setOnClickListener(this);
		tv_mycollect_title_rigth.setOnClickListener(this);
		tv_mycollect_bottom_delete.setOnClickListener(this);
		clv_mycollect_foot.setOnPullRefreshListener(this);
		clv_mycollect_foot.setOnLoadMoreListener(this);
		clv_mycollect_message_foot.setOnPullRefreshListener(this);
		clv_mycollect_message_foot.setOnLoadMoreListener(this);
		// These two calls create the selection lists as well as the item listeners, so the clear()
		// calls in onClick's tab handlers have a list to work on.
		setSelect();
		setNewsSelect();
	}

	@Override
	protected void processLogic() {
		// Both backing lists are created before the adapters that receive them.
		listData = new ArrayList<Product>();
		listData1 = new ArrayList<NewList>();
		
		myadapter = new MyCollectListViewAdapter(mContext, listData);
		clv_mycollect_foot.setAdapter(myadapter);
		
		myadapter1 = new MyCollectMessageListViewAdapter(mContext, listData1);
		clv_mycollect_message_foot.setAdapter(myadapter1);
		
		// Load-more stays off until a first page shows that fewer rows than the total have been
		// loaded.
		clv_mycollect_foot.setLoadMoreEnable(false);
		// Both lists show the refresh indicator, but only the product request is made below,
		// because flag starts at 0.
		clv_mycollect_foot.startPullRefresh();
		
		clv_mycollect_message_foot.setLoadMoreEnable(false);
		clv_mycollect_message_foot.startPullRefresh();
		
		// The news list is fetched later, when its tab is opened while it has no rows.
		onPullDownRefresh(clv_mycollect_foot);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles manage mode. The label and delete button change, and the active tab's adapter is
		// redrawn with the new flag1 so rows can show or hide their selection state.
		case R.id.tv_mycollect_title_rigth:// 右侧删除监听
			if(flag1==0){// 正常
				tv_mycollect_title_rigth.setText(getResources().
						getString(R.string.myapply_title_txt_right));
				tv_mycollect_bottom_delete.setVisibility(View.VISIBLE);
				flag1=1;
				if(flag==0){// 商品收藏
					myadapter.notifyData(listData,flag1);
				}else {// 资讯收藏
					myadapter1.notifyData(listData1, flag1);
				}
			}else {// 删除
				tv_mycollect_title_rigth.setText(getResources().
						getString(R.string.mycollect_title_txt_right));
				tv_mycollect_bottom_delete.setVisibility(View.GONE);
				flag1=0;
				if(flag==0){
					myadapter.notifyData(listData,flag1);
				}else {// 资讯收藏
					myadapter1.notifyData(listData1, flag1);	
				}
			}
			break;
		case R.id.bt_mycollect_back:// 左侧更多返回
			finish();
			break;
		// Acts only when coming from the news tab; tapping the tab that is already active does
		// nothing.
		case R.id.tv_mycollect_foot:// 商品收藏
			if (flag!=0) {
				// The manage label is only shown here, never hidden. For an empty list it is
				// hidden by the refresh callback instead.
				if (listData.size() != 0) {
					tv_mycollect_title_rigth.setVisibility(View.VISIBLE); 
				}
			flag=0;
			flag1=0;
			// Clears every row's marker and empties the selection, so rows do not show as checked
			// the next time manage mode is entered.
			for (int i = 0; i < listData.size(); i++) {
				listData.get(i).setNow(0);
			}
			list.clear();
			myadapter.notifyData(listData,flag1);
			ll_mycollect_listview2.setVisibility(View.GONE);
			ll_mycollect_listview1.setVisibility(View.VISIBLE);
			tv_mycollect_foot.setBackgroundColor(getResources().getColor(R.color.white));
			tv_mycollect_foot.setTextColor(getResources().getColor(R.color.title_bg));
			tv_mycollect_nutrition.setBackgroundColor(getResources().getColor(R.color.fengyunbang_button_normor));
			tv_mycollect_nutrition.setTextColor(getResources().getColor(R.color.fengyunbang_button_txt_normor));
			// 右侧更多默认为管理初始状态
			tv_mycollect_title_rigth.setText(getResources().
						getString(R.string.mycollect_title_txt_right));
			tv_mycollect_bottom_delete.setVisibility(View.GONE);
				// Rows that are already loaded are re-attached without a new request; an empty
				// list triggers a page-1 fetch instead.
				if (listData.size()>0) {
					clv_mycollect_foot.setAdapter(myadapter);
				} else {
					clv_mycollect_foot.startPullRefresh();
					onPullDownRefresh(clv_mycollect_foot);
				}
			}
			break;
		case R.id.tv_mycollect_nutrition:// 资讯收藏
			// Mirror of the products tab handler. It clears the news markers and selection, shows
			// the news container, and fetches only if the list is empty.
			if(flag!=1){
				if (listData1.size() != 0) {
					tv_mycollect_title_rigth.setVisibility(View.VISIBLE); 
				}
				flag = 1;
				flag1=0;
				for (int i = 0; i < listData1.size(); i++) {
					listData1.get(i).getNews().setNewsnow(0);
				}
				newsList.clear();
				myadapter1.notifyData(listData1, flag1);
				ll_mycollect_listview1.setVisibility(View.GONE);
				ll_mycollect_listview2.setVisibility(View.VISIBLE);
				tv_mycollect_foot.setBackgroundColor(getResources().getColor(R.color.fengyunbang_button_normor));
				tv_mycollect_foot.setTextColor(getResources().getColor(R.color.fengyunbang_button_txt_normor));
				tv_mycollect_nutrition.setBackgroundColor(getResources().getColor(R.color.white));
				tv_mycollect_nutrition.setTextColor(getResources().getColor(R.color.title_bg));
				
				// 右侧更多默认为管理初始状态
				tv_mycollect_title_rigth.setText(getResources().
						getString(R.string.mycollect_title_txt_right));
				tv_mycollect_bottom_delete.setVisibility(View.GONE);
				if (listData1.size() > 0) {
				clv_mycollect_message_foot.setAdapter(myadapter1);
				} else {
					clv_mycollect_message_foot.startPullRefresh();
					onPullDownRefresh(clv_mycollect_message_foot);
				}
			}
			break;
		case R.id.tv_mycollect_bottom_delete:
			// Builds a comma-separated id string from the selected products. For example, ids 5
			// and 9 give "5,9," and then "5,9" after the trailing comma is cut. With nothing
			// selected the string stays empty and no request is sent.
			if(flag==0){// 商品收藏
				proIds = "";
				for (Product value : list) {
					L.e("TAG", "value------->" + value.getProductid());
					proIds += value.getProductid() + ",";
				}
					if (proIds.length() > 0) {
						proIds = proIds.substring(0, proIds.length() - 1);
					}
					if (!TextUtils.isEmpty(proIds)) {
						deleteProduct();// 删除商品的网络请求
					} 
			} else {// 资讯收藏
				// News deletion removes each selected row from listData1 while its id is
				// collected, before the request is sent.
				newIds = new String();
				for (NewList newItem : newsList) {
					L.e("TAG", "valuemessage------->" +newItem);
					L.e("listdata1______" , "" + listData1);
					newIds += newItem.getNews().getId() + ",";
					listData1.remove(newItem);
				}
				if (newIds.length() > 0) {
					newIds = newIds.substring(0, newIds.length() - 1);
				}
				if (!TextUtils.isEmpty(newIds)) {
					deleteNews();// 删除资讯收藏的网络请求
				}
				// If that leaves no news rows, the manage label and delete button are hidden at
				// once, without waiting for the server reply.
				if (listData1.size() == 0) {
					tv_mycollect_title_rigth.setVisibility(View.GONE);
					tv_mycollect_bottom_delete.setVisibility(View.GONE);
				}
			}
		// The delete case has no break, so control falls through to here and simply leaves the
		// switch.
		default:
			break;
		}
	}
	
	/**
	 * 网络请求商品收藏
	 */
	private void getProduct(int page,final OnGetDataCallback<List<Product>> onGetDataCallback) {
		// Reports one status to the callback: 1 with the page rows on server code 200, -3 on code
		// 201 or an empty body, -2 on code 500, 0 on transport failure, and -1 when no network is
		// detected. Any other server code leaves the callback uncalled.
		String userId = ShianceApplication.preference.getString("userId", "");
		L.e("userId-------------->", userId);
		// 判断网络是否可用
		if (NetUtil.isNetwork(mContext)) {
			HashMap<String, String> keyValues = new HashMap<String, String>();
			// Only page, pageSize and userId carry values; the filter keys are sent empty.
			keyValues.put("page",  ""+ page + "");
			keyValues.put("pageSize", "" + pageSize+ "");
			keyValues.put("userId", userId);
			keyValues.put("category", "");
			keyValues.put("nutritionLabel", "");
			keyValues.put("startDate", "");
			keyValues.put("endDate", "");
			ShiAnCeHttpClient.get("userenshrine", keyValues,
					new MyAsyncHttpResponseHandler(mContext) {
				@Override
				public void onMySuccess(int statusCode, Header[] headers, byte[] responseBody) {
					final String jsonString = new String(responseBody);
					L.e("TAG", "content-->" + jsonString);
					if (!TextUtils.isEmpty(jsonString)) { 	
						LocalJsonParser jsonParser = new LocalJsonParser();
						ObjectWrap<ProductMain> wrap = jsonParser.json2Bean(jsonString, ProductMain.class);
						listDatapage = new ArrayList<Product>();
						L.e("msg","======CollectFirst==>" + wrap.getCode());
						if (wrap.getCode() == 200) {
							L.e("number","=====Collect====>" + wrap.getRes().getPagenum());
							//获取总数据量
							storeCount = wrap.getRes().getStoreCount();
							//获取每页数据
							listDatapage = wrap.getRes().getProduct();
							onGetDataCallback.onGetDataCallback(1, listDatapage);
						} else if (wrap.getCode() == 201) {
							onGetDataCallback.onGetDataCallback(-3, null);
						}  else if (wrap.getCode() == 500) {
							onGetDataCallback.onGetDataCallback(-2, null);
						}
					} else {
						onGetDataCallback.onGetDataCallback(-3, null);
					}
				}

				@Override
				public void onMyFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					onGetDataCallback.onGetDataCallback(0, null);
				}
			});
			} else {// 网络不可用
				onGetDataCallback.onGetDataCallback(-1, null);
			}
	}
	
	/**
	 * 条目的点击事件
	 */
	private void setSelect() {
		// Replaces the product selection list with a new empty one each time this runs.
		list = new ArrayList<Product>();
		clv_mycollect_foot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position - 1 maps the tapped position to an index in listData, so position 1 is
				// the first row. The icon is changed directly on the tapped view and the adapter
				// is not notified.
				if (flag1 == 1) {// 管理状态
					iv_mycollect_select_icon = (ImageView) view.findViewById(R.id.iv_mycollect_select_icon);
					now = listData.get(position - 1).getNow();
					// A marker of 0 becomes 1 and the product is added to the selection; a marker
					// of 1 becomes 0 and the product is removed.
					if (now == 0&&flag1==1) {// 选中状态
						listData.get(position - 1).setNow(1);
						iv_mycollect_select_icon.setBackgroundResource(R.drawable.myapply_check);
						list.add(listData.get(position - 1));
					} else if (now == 1&&flag1==1) {// 未选中状态
						listData.get(position - 1).setNow(0);
						iv_mycollect_select_icon.setBackgroundResource(R.drawable.myapply_uncheck);
						list.remove(listData.get(position - 1));
					}
				} else {// 正常状态
					// In normal mode the tap opens product details, passing the product id as the
					// "id" extra.
					Product product = (Product) myadapter.getItem(position - 1);
					// 点击进入商品详情
					Intent intent = new Intent(mContext,  Activity_CommodityDetails.class);
					intent.putExtra("id", product.getProductid());
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * 网络请求营养动态
	 */
	private void getNews(int page, final OnGetDataCallback<List<NewList>> onGetDataCallback) {
		// Uses the same status values as getProduct, except that count is updated instead of
		// storeCount.
		String userId = ShianceApplication.preference.getString("userId", "");

		// 判断网络是否可用
		if (NetUtil.isNetwork(mContext)) {
				HashMap<String, String> keyValues = new HashMap<String, String>();
				keyValues.put("page",  page + "");
				keyValues.put("pageSize", pageSize + "");
				keyValues.put("userId", userId);
				ShiAnCeHttpClient.get("newEnshrineList", keyValues,
						new MyAsyncHttpResponseHandler(mContext) {
					@Override
					public void onMySuccess(int statusCode, Header[] headers, byte[] responseBody) {
						final String jsonString = new String(responseBody);
						if (!TextUtils.isEmpty(jsonString)) {
							LocalJsonParser jsonParser = new LocalJsonParser();
							ObjectWrap<NewsMessage> wrap = jsonParser.json2Bean(jsonString, NewsMessage.class);
							listDatapage1 = new ArrayList<NewList>();
							L.e("msg","======CollectFirst==>" + wrap.getCode());
							if (wrap.getCode() == 200) {
								L.e("number","=====Collect====>" + wrap.getRes().getPagenum());
								//获取总数据量
								count = wrap.getRes().getCount();
								//获取每页数据
								listDatapage1 = wrap.getRes().getNewList();
								onGetDataCallback.onGetDataCallback(1, listDatapage1);
							} else if (wrap.getCode() == 201) {
								onGetDataCallback.onGetDataCallback(-3, null);
							}  else if (wrap.getCode() == 500) {
								onGetDataCallback.onGetDataCallback(-2, null);
							}
						}else {
							onGetDataCallback.onGetDataCallback(-3, null);
						}
					}
					@Override
					public void onMyFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
						onGetDataCallback.onGetDataCallback(0, null);
					}
				});
		} else {// 网络不可用
			onGetDataCallback.onGetDataCallback(-1, null);
		}
	}
		
	/**
	 * 资讯的点击事件
	 */
	private void setNewsSelect() {
		// Replaces the news selection list with a new empty one each time this runs.
		newsList = new ArrayList<NewList>();
		clv_mycollect_message_foot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (flag1 == 1) {// 管理状态
					iv_inflate_mycollect_message_select = (ImageView) view.findViewById(R.id.iv_inflate_mycollect_message_select);
					newsNow = listData1.get(position-1).getNews().getNewsnow();
					L.e("TAG", "onItemClick--->" + position);
					// Any marker other than 1 counts as unselected and becomes 1. A marker of 1
					// becomes 0, and the item leaves the selection.
					if (newsNow != 1&&flag1==1) {// 选中状态
						listData1.get(position-1).getNews().setNewsnow(1);
						iv_inflate_mycollect_message_select.setBackgroundResource(R.drawable.myapply_check);
						newsList.add(listData1.get(position - 1));
					} else if (newsNow != 0&&flag1==1) {// 未选中状态
						listData1.get(position-1).getNews().setNewsnow(0);
						iv_inflate_mycollect_message_select.setBackgroundResource(R.drawable.myapply_uncheck);
						newsList.remove(listData1.get(position - 1));
					}
				} else {
					// Remembers the tapped row, then opens the article with request code 100,
					// passing its current comment count and news id. onActivityResult matches on
					// that same code.
					contentView = view;
					// 点击进入资讯页面
					Intent intent = new Intent(mContext,  Activity_ShowNews.class);
					NewList news = (NewList) myadapter1.getItem(position -1);
					int commentCount =  listData1.get(position -1).getCommentCount();
					//传递评论数量
					intent.putExtra("commentCount", commentCount);
					intent.putExtra("newsId", news.getNews().getId());
					startActivityForResult(intent, 100);
				}
			}
		});
	}
	
	/**
	 * 使用网络请求删除不想要的数据
	 */
	private void deleteProduct() {
		// Does nothing at all when no network is detected, so the selection and the rows stay as
		// they were.
		String userId = ShianceApplication.preference.getString("userId", "");
		L.e("userId-------------->", userId);
		if (NetUtil.isNetwork(mContext)) {
			HashMap<String, String> keyValues = new HashMap<String, String>();
			keyValues.put("userId", userId);
			keyValues.put("proIds", proIds);
			keyValues.put("type", "0");
			ShiAnCeHttpClient.post(mContext,"cancelEnshrine", keyValues,
					new MyAsyncHttpResponseHandler(mContext) {
				@Override
				public void onMySuccess(int statusCode, Header[] headers, byte[] responseBody) {
					final String jsonString = new String(responseBody);
					if (!TextUtils.isEmpty(jsonString)) {
						LocalJsonParser jsonParser = new LocalJsonParser();
						ObjectWrap<ProductMain> wrap = jsonParser.json2Bean(jsonString, ProductMain.class);
						L.e("msg","======CollectFirst==>" + wrap.getCode());
						if (wrap.getCode() == 200) {
							L.e("number","=====Collect====>" + wrap.getCode());
							ToastHelper.makeShort(mContext,getResources().getString(R.string.toaste_save_have_no));
							// On success, every listData row whose product id matches a selected
							// product is removed. The adapter is then redrawn and the selection
							// emptied.
							for (int i = 0; i < list.size(); i++) {
								for (int j = 0; j < listData.size(); j++) {
									if (list.get(i).getProductid() == listData.get(j).getProductid()) {
										listData.remove(j);
									}
								}
							}
							myadapter.notifyData(listData,flag1);
							list.clear();
							// list was cleared just above, so both comparisons here are made
							// against a size of zero.
							if (listData.size() == 0) {
								clv_mycollect_foot.setLoadMoreEnable(myadapter.getCount() < list.size());
								myadapter.setShowMoreView(myadapter.getCount() >= list.size());
								tv_mycollect_title_rigth.setVisibility(View.GONE);
								tv_mycollect_bottom_delete.setVisibility(View.GONE);
							}
						} else if (wrap.getCode() == 201) {
							// For codes 201 and 500, or an empty body, only a toast is shown; the
							// rows and the selection are left unchanged.
							ToastHelper.makeShort(mContext,getResources().getString(R.string.toaste_save_have_no_product));
						}  else if (wrap.getCode() == 500) {
							ToastHelper.makeShort(mContext,getResources().getString(R.string.panduan_email_abnormal));
						}
					}else {
						ToastHelper.makeShort(mContext,getResources().getString(R.string.jsonString_failure));
					}
				}

				@Override
				public void onMyFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
					ToastHelper.makeShort(mContext,getResources().getString(R.string.server_exception));
				}
			});
		}
	}
	
	/**
	 * 使用网络请求删除不想要的数据
	 */
	private void deleteNews() {
		// Same flow as deleteProduct, but for news ids. It adds a separate toast for server code
		// 202.
		String userId = ShianceApplication.preference.getString("userId", "");
		L.e("userId-------------->", userId);
		if (NetUtil.isNetwork(mContext)) {
			HashMap<String, String> keyValues = new HashMap<String, String>();
			keyValues.put("userId", userId);
			keyValues.put("newIds", newIds);
			keyValues.put("type", "0");
			ShiAnCeHttpClient.post(mContext,"cancelNewsEnshrine", keyValues,
					new MyAsyncHttpResponseHandler(mContext) {
				@Override
				public void onMySuccess(int statusCode, Header[] headers, byte[] responseBody) {
					final String jsonString = new String(responseBody);
					if (!TextUtils.isEmpty(jsonString)) {
						LocalJsonParser jsonParser = new LocalJsonParser();
						ObjectWrap<NewsMessage> wrap = jsonParser.json2Bean(jsonString, NewsMessage.class);
						L.e("msg","======CollectFirstdelete==>" + wrap.getCode());
						if (wrap.getCode() == 200) {
									L.e("number","=====Collectdeltenews====>" + wrap.getCode());
							ToastHelper.makeShort(mContext,getResources().getString(R.string.toaste_save_have_no));
							// The selected rows were already taken out of listData1 in onClick, so
							// this pass removes only rows that still have a matching id.
							for (int i = 0; i < newsList.size(); i++) {
								for (int j = 0; j < listData1.size(); j++) {
									if (newsList.get(i).getNews().getId().equals(listData1.get(j).getNews().getId())) {
										listData1.remove(j);
									}
								}
							}
							myadapter1.notifyData(listData1,flag1);
							newsList.clear();
							if (listData1.size() == 0) {
								// newsList was cleared just above, so both comparisons are made
								// against a size of zero.
								clv_mycollect_message_foot.setLoadMoreEnable(myadapter1.getCount() < newsList.size());
								myadapter1.setShowMoreView(myadapter1.getCount() >= newsList.size() ? true : false);
								tv_mycollect_title_rigth.setVisibility(View.GONE);
								tv_mycollect_bottom_delete.setVisibility(View.GONE);
							}
						} else if (wrap.getCode() == 201) {
							ToastHelper.makeShort(mContext,getResources().getString(R.string.toaste_save_have_no_news));
						} else if (wrap.getCode() == 202) {
							ToastHelper.makeShort(mContext,getResources().getString(R.string.toaste_save_have_no_news_error));
						} else if (wrap.getCode() == 500) {
							ToastHelper.makeShort(mContext,getResources().getString(R.string.panduan_email_abnormal));
						}
					}else {
						ToastHelper.makeShort(mContext,getResources().getString(R.string.jsonString_failure));
					}
				}

				@Override
				public void onMyFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
					ToastHelper.makeShort(mContext,getResources().getString(R.string.server_exception));
				}
			});
		}
	}
	
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data) {
		// Handles only the article screen opened with request code 100 that returned data, and
		// only after a news row has been tapped.
		if (requestCode == 100 && data != null && contentView != null) {
			//获得评论数量
			int commentCount = data.getIntExtra("commentCount", 0);
			L.e("TAG", "commentCount=========" + commentCount);
			//获得id
			String id = data.getStringExtra("newsId");
			// Sets the new comment count on the first row whose news id matches. The local
			// newsList here hides the selection field of the same name, and the adapter is not
			// notified.
			for (int i = 0; i < listData1.size(); i++) {
				NewList newsList = listData1.get(i);
				if (newsList.getNews().getId().equals(id)) {
					newsList.setCommentCount(commentCount);
					break;
				}
			}
		}
	}

	@Override
	public void onPullDownRefresh(PullRefreshView view) {
		// Always requests page 1. On success it replaces the rows and resets the page counter.
		if (flag == 0) {
		 					int tempPage = 1;
							getProduct(tempPage, new OnGetDataCallback<List<Product>>() {
								@Override
								public void onGetDataCallback(int what,List<Product> result) {
									if (what == 1) {
										listData.clear();
										listData.addAll(result);
										myadapter.notifyData(listData, flag1);
										page = 1;
										if (result.size() == 0) {
											clv_mycollect_foot.setLoadMoreEnable(false);
											myadapter.setShowMoreView(false);
										} else {
											 // Example: with storeCount 25 and 10 rows returned,
											 // load-more turns on and the show-more flag is false.
											 // With storeCount 8 and 8 rows, load-more turns off
											 // and the flag is true.
											 clv_mycollect_foot.setLoadMoreEnable(result.size()<storeCount);
											 myadapter.setShowMoreView(result.size() >= storeCount);
										}
										// The manage label is changed only if the products tab is
										// still active when the reply arrives, since the user may
										// have switched tabs.
										if (flag != 1) {
											if (listData.size() == 0) {
												tv_mycollect_title_rigth.setVisibility(View.GONE);
											} else {
												tv_mycollect_title_rigth.setVisibility(View.VISIBLE);
											}
										}
									} else if (what == 0) {
										ToastHelper.makeShort(mContext,getResources().getString(R.string.server_exception));
									} else if (what == -1) {
										
									} else if (what == -2) {
										// Server code 500 also hides the manage label.
										ToastHelper.makeShort(mContext,getResources().getString(R.string.panduan_email_abnormal));
										tv_mycollect_title_rigth.setVisibility(View.GONE);
									} else if (what == -3) {
										ToastHelper.makeShort(mContext,getResources().getString(R.string.jsonString_failure));
									}
									// The indicator is stopped for every status the callback
									// receives. For -1 (no network), stopping it is the only
									// effect.
									clv_mycollect_foot.stopPullRefresh();
								}
							});
		} else {// 营养动态收藏
							int temppage = 1;
							getNews(temppage, new OnGetDataCallback<List<NewList>>() {
								@Override
								public void onGetDataCallback(int what,List<NewList> result) {
									if (what == 1) {
										listData1.clear();
										listData1.addAll(result);
										myadapter1.notifyData(listData1, flag1);
										// Resets the news page counter after a successful page-1
										// load, the same way page is reset above.
										page_info = 1;
										if (result.size() == 0) {
											clv_mycollect_message_foot.setLoadMoreEnable(false);
											myadapter1.setShowMoreView(false);
										} else {
											 // Same paging rule as the product branch, applied to
											 // count.
											 clv_mycollect_message_foot.setLoadMoreEnable(result.size()<count);
											 myadapter1.setShowMoreView(result.size() < count ? false : true);
										}
										// The manage label is changed only if the news tab is
										// still active when the reply arrives.
										if (flag != 0) {
											if (listData1.size() == 0) {
												tv_mycollect_title_rigth.setVisibility(View.GONE);
											} else {
												tv_mycollect_title_rigth.setVisibility(View.VISIBLE);
											}
										}
									} else if (what == 0) {
										ToastHelper.makeShort(mContext,getResources().getString(R.string.server_exception));
									} else if (what == -1) {
										
									} else if (what == -2) {
										ToastHelper.makeShort(mContext,getResources().getString(R.string.panduan_email_abnormal));
										tv_mycollect_title_rigth.setVisibility(View.GONE);
									} else if (what == -3) {
										ToastHelper.makeShort(mContext,getResources().getString(R.string.jsonString_failure));
									}
									// Stopped for every status the callback receives, including -1
									// (no network).
									clv_mycollect_message_foot.stopPullRefresh();
								}
							});
		}
	}

	@Override
	public void onLoadMore(PullRefreshView view) {
		if (flag == 0) {
			// Asks for the page after the last one loaded. Continuing the example of 25 items:
			// page 2 brings the rows to 20 and leaves load-more on. Page 3 brings them to 25,
			// turns load-more off and sets the show-more flag.
			int temppage = page + 1;
			getProduct(temppage, new OnGetDataCallback<List<Product>>() {
				@Override
				public void onGetDataCallback(int what,List<Product> result) {
					if (what == 1) {
						listData.addAll(result);
						myadapter.notifyData(listData,flag1);
						// The page counter advances only here, after rows were appended.
						page ++;
						// Unlike refresh, this check uses the adapter's row count, so it covers
						// every page loaded so far.
						clv_mycollect_foot.setLoadMoreEnable(myadapter.getCount()<storeCount);
						myadapter.setShowMoreView(myadapter.getCount()>=storeCount ? true : false);
					} else if (what == 0) {
						ToastHelper.makeShort(mContext,getResources().getString(R.string.server_exception));
					} else if (what == -1) {
						
					} else if (what == -2) {
						ToastHelper.makeShort(mContext,getResources().getString(R.string.panduan_email_abnormal));
						tv_mycollect_title_rigth.setVisibility(View.GONE);
					} else if (what == -3) {
						ToastHelper.makeShort(mContext,getResources().getString(R.string.jsonString_failure));
					}
					clv_mycollect_foot.stopLoadMore();
				}
			});
		}else {// 营养动态收藏
			// News load-more works the same way, using page_info and count.
			int temppage = page_info + 1;
			getNews(temppage, new OnGetDataCallback<List<NewList>>() {
				@Override
				public void onGetDataCallback(int what,List<NewList> result) {
					if (what == 1) {
						listData1.addAll(result);
						myadapter1.notifyData(listData1,flag1);
						page_info ++;
						clv_mycollect_message_foot.setLoadMoreEnable(myadapter1.getCount()< count);
						myadapter1.setShowMoreView(myadapter1.getCount()>= count ? true : false);
					} else if (what == 0) {
						ToastHelper.makeShort(mContext,getResources().getString(R.string.server_exception));
					} else if (what == -1) {
						
					} else if (what == -2) {
						ToastHelper.makeShort(mContext,getResources().getString(R.string.panduan_email_abnormal));
						tv_mycollect_title_rigth.setVisibility(View.GONE);
					} else if (what == -3) {
						ToastHelper.makeShort(mContext,getResources().getString(R.string.jsonString_failure));
					}
					// Stopped for every status the callback receives, whether or not rows were
					// appended.
					clv_mycollect_message_foot.stopLoadMore();
				}
			});
		}
	}
	
}
