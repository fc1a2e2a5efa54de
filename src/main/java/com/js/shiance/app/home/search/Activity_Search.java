/*
 * Search screen that shows saved keyword history from the local database and, for a keyword, pages
 * of results from the "appSearch" request split into five tabs chosen by type 1 to 5. Each tab
 * keeps its own result list, page number, loaded count and server total, and one SearchAdapter is
 * rebound to whichever tab's list is shown. A search, a tab tap or a history pick either reuses a
 * tab's cached list or goes through onPullDownRefresh (page 1) or onLoadMore (next page) into
 * getlist. The getlist callback fills the list of the tab that sent the request and touches the
 * view only if that tab is still selected. History is read and written on ThreadPoolManager tasks,
 * and reads return to the main thread through handler message 0, which rebuilds the history list.
 */
package com.js.shiance.app.home.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.bean.Commodity;
import com.js.shiance.app.details.Activity_CommodityDetails;
import com.js.shiance.app.home.adapter.SearchAdapter;
import com.js.shiance.app.home.adapter.SearchHistoryAdapter;
import com.js.shiance.app.home.quality.bean.SearchBean;
import com.js.shiance.app.home.search.bean.HistorySearch;
import com.js.shiance.app.view.ClearEditText;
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
import com.js.shiance.utils.ComparatorHistorySearch;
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

/**
 * Pull-down and load-more callbacks come from the result PullRefreshView; clicks on the back,
 * search, tab and clear-history views all arrive in onClick.
 */
@SuppressLint("HandlerLeak") public class Activity_Search extends Activity_Base implements OnLoadMoreListener , OnPullRefreshListener{
	private View bt_search_back;
	private ClearEditText et_search;
	private TextView tv_search;
	private RelativeLayout rl_search_history;
	private ListView lv_search_history;
	/**
	 * Created in handler message 0 only when the loaded history has entries; deledb notifies it
	 * after clearing the history.
	 */
	private SearchHistoryAdapter searchadapter;
	private TextView tv_search_history;
	private LinearLayout ll_search_commodity;
	private TextView tv_search_comprehensive;//综合
	private TextView tv_search_selfcheck;//自检
	private TextView tv_search_inspection;//抽检
	private TextView tv_search_sampling;//仿制
	private TextView tv_search_save;//收藏
	private PullRefreshView lv_search_commodity;
	private SearchAdapter adapter;
 
	/**
	 * Orders historylist just before it is bound to the history adapter.
	 */
	private ComparatorHistorySearch comparatorHistorySearch;
	/**
	 * Keyword sent with every result request; the search button stores it trimmed, while text
	 * edits and history picks store the raw text.
	 */
	private String keyword;//关键字
	private HistorySearch historySearch;//搜索历史记录
	/**
	 * Replaced as a whole by the database query in findbd on a pool thread, then read on the main
	 * thread when handler message 0 arrives.
	 */
	private ArrayList<HistorySearch> historylist;
	/**
	 * Also the list the SearchAdapter is built with, so tab 1's list is the first one the results
	 * view binds to.
	 */
	private ArrayList<SearchBean> comprehensive_list;//综合数据列表
	
	/**
	 * Last page held for tab 1: refresh resets it to 1 and each successful load-more adds 1, while
	 * getlist asks for this value plus its next argument.
	 */
	private int comprehensive_page=1;//索引页数
	/**
	 * Page size sent for every tab, not only tab 1.
	 */
	private int comprehensive_pagesize=10;//每页长度	
	/**
	 * Loaded count including the latest page, compared with the total to decide
	 * load-more.
	 */
	private int comprehensive_listsize=0;//列表长度
	/**
	 * Total record count from the latest successful tab 1 response; load-more stays enabled while
	 * the loaded count is below it.
	 */
	private int comprehensive_totalnum=0;//总数量

	
	/**
	 * Tabs 2 to 5 each keep a list, page, loaded count and total with the same roles as the tab 1
	 * fields above.
	 */
	private ArrayList<SearchBean> selfcheck_list;//自检数据列表
	
	private int selfcheck_page=1;
	private int selfcheck_listsize=0;//列表长度	
	private int selfcheck_totalnum=0;//总数量
	
	
	private ArrayList<SearchBean> inspection_list;//抽检数据列表
	
	private int inspection_page=1;
	private int inspection_listsize=0;//列表长度	
	private int inspection_totalnum=0;//总数量
	
	
	private ArrayList<SearchBean> sampling_list;//仿制数据列表
	
	private int sampling_page=1;
	private int sampling_listsize=0;//列表长度	
	private int sampling_totalnum=0;//总数量
	
	
	private ArrayList<SearchBean> save_list;//收藏数据列表
	
	private int save_page=1;
	private int save_listsize=0;//列表长度	
	private int save_totalnum=0;//总数量
	
	/**
	 * This value also picks which list, page and counts getlist uses; the callbacks use the value
	 * from when their request was sent.
	 */
	private int type=1;//查找类型1.综合，2.自检，3.抽检4,仿制，5.收藏
	
	private long totalCount = 0;
	/**
	 * Fetched in processLogic; hideKeyboard dereferences it.
	 */
	private InputMethodManager manager = null;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_search);
	}

	@Override
	protected void findViewById() {
		bt_search_back=findViewById(R.id.bt_search_back);// 返回
		et_search=(ClearEditText)findViewById(R.id.et_search);//搜索输入
		tv_search=(TextView)findViewById(R.id.tv_search);//搜索
		rl_search_history=(RelativeLayout)findViewById(R.id.rl_search_history);//历史记录
		lv_search_history=(ListView)findViewById(R.id.lv_search_history);//历史记录列表
		tv_search_history=(TextView)findViewById(R.id.tv_search_history);//清空历史
		ll_search_commodity=(LinearLayout)findViewById(R.id.ll_search_commodity);//查询商品
		tv_search_comprehensive=(TextView)findViewById(R.id.tv_search_comprehensive);//综合
		tv_search_selfcheck=(TextView)findViewById(R.id.tv_search_selfcheck);//自检
		tv_search_inspection=(TextView)findViewById(R.id.tv_search_inspection);//抽检
		tv_search_sampling=(TextView)findViewById(R.id.tv_search_sampling);//仿制
		tv_search_save=(TextView)findViewById(R.id.tv_search_save);//收藏
		lv_search_commodity=(PullRefreshView)findViewById(R.id.lv_search_commodity);//搜索商品列表
	}

	/**
	 * Wires every view to this activity; the text watcher and touch listeners below use the result
	 * lists and input manager that processLogic creates.
	 */
	@Override
	@SuppressLint("ClickableViewAccessibility") protected void setListener() {//监听事件
		bt_search_back.setOnClickListener(this);// 返回
		tv_search.setOnClickListener(this);//搜索
		tv_search_comprehensive.setOnClickListener(this);//综合
		tv_search_selfcheck.setOnClickListener(this);//自检
		tv_search_inspection.setOnClickListener(this);//抽检
		tv_search_sampling.setOnClickListener(this);//仿制
		tv_search_save.setOnClickListener(this);//收藏
		tv_search_history.setOnClickListener(this);//清空历史
		// Both gestures lead to getlist for the currently selected type.
		lv_search_commodity.setOnPullRefreshListener(this);//搜索商品列表刷新监听
		lv_search_commodity.setOnLoadMoreListener(this);//搜索商品列表加载更多监听
		//搜索商品列表单击监听
		lv_search_commodity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is one past the adapter index, so tapping position 3 looks
				// up item 2; a null item opens nothing.
				SearchBean commodityInfo = (SearchBean) adapter.getItem(position - 1);
				if (commodityInfo != null) {
					// Go To Commodity Details Activity.
					Intent intent = new Intent(Activity_Search.this, Activity_CommodityDetails.class);
					// The details screen receives only the item id, under the key "id".
					intent.putExtra("id", commodityInfo.getId());
					startActivity(intent);
				}
			}
		});
		//搜索事件监听
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				//变化后存在内容
				if(!TextUtils.isEmpty(et_search.getText().toString())){
					comprehensive_list.clear();
					selfcheck_list.clear();
					inspection_list.clear();
					sampling_list.clear();
					save_list.clear();
					
					comprehensive_page=1;
					selfcheck_page=1;
					inspection_page=1;
					sampling_page=1;
					save_page=1;
					
					keyword=et_search.getText().toString();
				}else{
				//变化后无内容
					hideKeyboard();
					rl_search_history.setVisibility(View.VISIBLE);
					ll_search_commodity.setVisibility(View.GONE);
					findbd();
				}
			}
		});
		//取消搜索列表页面时的弹出键盘
		lv_search_commodity.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});
		//取消搜索-历史记录页面时的弹出键盘
		lv_search_history.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});
	}


	@Override
	protected void processLogic() {//程序逻辑处理
		// Creates the input manager, the five tab lists and the result adapter, marks tab 1 as
		// selected by colour, then starts the history load; the text watcher and handler need
		// these lists to exist.
		manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		historylist=new ArrayList<HistorySearch>();//查询历史表
		comparatorHistorySearch=new ComparatorHistorySearch();
		comprehensive_list=new ArrayList<SearchBean>();//综合
		selfcheck_list=new ArrayList<SearchBean>();//自检
		inspection_list=new ArrayList<SearchBean>();//抽检
		sampling_list=new ArrayList<SearchBean>();//仿制
		save_list=new ArrayList<SearchBean>();//收藏
		adapter=new SearchAdapter(mContext, comprehensive_list);
		lv_search_commodity.setAdapter(adapter);	
		tv_search_comprehensive.setTextColor(getResources().getColor(R.color.title_bg));
		// The initial keyword is whatever the field holds, with no trimming.
		keyword=et_search.getText().toString();//关键字
		findbd();
		// Load-more stays off until a refresh reports more records than its first page holds.
		lv_search_commodity.setLoadMoreEnable(false);
	}
	//查询本地历史数据库
	private void findbd() {
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			public void run() {
				try {
					if (db == null) {
						ShianceApplication.db = DBManager.getDb(mContext);
						db = ShianceApplication.db;
					}
					historylist=(ArrayList<HistorySearch>) db.findAll(HistorySearch.class);
					L.e("msg", "======hist===>"+historylist);
					handler.sendEmptyMessage(0);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		});
	}
	//隐藏键盘
	private void hideKeyboard()
	{
		if(getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
		{
			if(getCurrentFocus()!=null){
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	//搜索记录保存到数据库
	@SuppressLint("SimpleDateFormat") 
	private void savedb(String keyword) {	
		long time=System.currentTimeMillis();//单位毫秒
		historySearch=new HistorySearch();
		historySearch.setId(keyword);
		historySearch.setCreate_time(time);//当前时间
		
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			public void run() {
				try {
					db.saveOrUpdate(historySearch);
					L.i("historySearch", "db-->保存搜索历史记录成功");
				} catch (DbException e) {
					L.i("historySearch", "db-->保存搜索历史记录失败"+e.getMessage());
				}
			}
		});
	}
	//清空历史记录
	@SuppressWarnings("deprecation")
	private void deledb(){
		ToastHelper.makeShort(mContext, getResources().getString(R.string.search_clean_success));
		historylist.clear();
		searchadapter.notifyData(historylist);
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			public void run() {
				try {
					db.deleteAll(HistorySearch.class);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		});
	}
		
	@Override	
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.bt_search_back:// 返回
				onBackPressed();
				break;

			// A non-empty search saves the keyword to history, drops all five tabs' cached results
			// and pages, then refreshes the tab that is currently selected, not always tab 1.
			// startPullRefresh puts the list into its refreshing state, and onPullDownRefresh is
			// called directly to send the page 1 request.
			case R.id.tv_search:
				hideKeyboard();
				keyword=et_search.getText().toString().trim();
				// A blank or all-space keyword keeps the history view and shows a prompt.
				if(TextUtils.isEmpty(keyword)){
					ll_search_commodity.setVisibility(View.GONE);
					rl_search_history.setVisibility(View.VISIBLE);
					ToastHelper.makeShort(mContext, getResources().getString(R.string.scan_edxit));
				}else{
					savedb(keyword);
					ll_search_commodity.setVisibility(View.VISIBLE);
					rl_search_history.setVisibility(View.GONE);
					
					comprehensive_list.clear();
					selfcheck_list.clear();
					inspection_list.clear();
					sampling_list.clear();
					save_list.clear();
					
					comprehensive_page=1;
					selfcheck_page=1;
					inspection_page=1;
					sampling_page=1;
					save_page=1;
					
					lv_search_commodity.startPullRefresh();
					onPullDownRefresh(lv_search_commodity);
				}
				break;
			case R.id.tv_search_history:
				// Clearing is skipped when no history is loaded.
				if(null != historylist && historylist.size()>0){
					deledb();
				}
				break;
			// Each tab case colours its own label, sets type, then either rebinds its cached list
			// or fetches page 1. With cached results the saved counts decide load-more: 20 loaded
			// of 35 keeps it enabled and passes false to setShowMoreView, while 35 of 35 disables
			// it and passes true. With no keyword the history view is shown and nothing is
			// fetched.
			case R.id.tv_search_comprehensive://综合
				tv_search_comprehensive.setTextColor(getResources().getColor(R.color.title_bg));
				tv_search_selfcheck.setTextColor(getResources().getColor(R.color.about_tv_version));
				tv_search_inspection.setTextColor(getResources().getColor(R.color.about_tv_version));
				tv_search_sampling.setTextColor(getResources().getColor(R.color.about_tv_version));
				tv_search_save.setTextColor(getResources().getColor(R.color.about_tv_version));
				type=1;
			 	L.e("msg", "==========z======>"+keyword);
				if(!TextUtils.isEmpty(keyword)){
					ll_search_commodity.setVisibility(View.VISIBLE);
					rl_search_history.setVisibility(View.GONE);
				 	if(null != comprehensive_list && comprehensive_list.size()>0 ){
						adapter.notifydata(comprehensive_list);
						lv_search_commodity.setLoadMoreEnable(comprehensive_listsize < comprehensive_totalnum);
						adapter.setShowMoreView(comprehensive_listsize < comprehensive_totalnum ?false : true);
						// Scrolls back to the top because the same list view was showing another
						// tab.
						lv_search_commodity.setSelection(0);
				 	}else{
						// An empty cached list, after a new keyword or a failed fetch, leads to a
						// fresh page 1 request for this tab.
						lv_search_commodity.startPullRefresh();
						onPullDownRefresh(lv_search_commodity);
				 		
				 	}
				}else{
					ll_search_commodity.setVisibility(View.GONE);
					rl_search_history.setVisibility(View.VISIBLE);
				}
				break;
			

			// Same flow as tab 1, using type 2 and the selfcheck fields.
			case R.id.tv_search_selfcheck://自检
				tv_search_comprehensive.setTextColor(getResources().getColor(R.color.about_tv_version));
				tv_search_selfcheck.setTextColor(getResources().getColor(R.color.title_bg));
				tv_search_inspection.setTextColor(getResources().getColor(R.color.about_tv_version));
				tv_search_sampling.setTextColor(getResources().getColor(R.color.about_tv_version));
				tv_search_save.setTextColor(getResources().getColor(R.color.about_tv_version));
				type=2;
				L.e("msg", "==========s======>"+keyword);
				if(!TextUtils.isEmpty(keyword)){
					ll_search_commodity.setVisibility(View.VISIBLE);
					rl_search_history.setVisibility(View.GONE);
					if(null != selfcheck_list && selfcheck_list.size()>0){
						adapter.notifydata(selfcheck_list);
						lv_search_commodity.setLoadMoreEnable(selfcheck_listsize < selfcheck_totalnum);
						adapter.setShowMoreView(selfcheck_listsize < selfcheck_totalnum ?false : true);
						lv_search_commodity.setSelection(0);
					}else{
						lv_search_commodity.startPullRefresh();
						onPullDownRefresh(lv_search_commodity);
					}
				}else{
					ll_search_commodity.setVisibility(View.GONE);
					rl_search_history.setVisibility(View.VISIBLE);
				}
				break;
				// Same flow as tab 1, using type 3 and the inspection fields.
				case R.id.tv_search_inspection://抽检
				tv_search_comprehensive.setTextColor(getResources().getColor(R.color.about_tv_version));
				tv_search_selfcheck.setTextColor(getResources().getColor(R.color.about_tv_version));
				tv_search_inspection.setTextColor(getResources().getColor(R.color.title_bg));
				tv_search_sampling.setTextColor(getResources().getColor(R.color.about_tv_version));
				tv_search_save.setTextColor(getResources().getColor(R.color.about_tv_version));
				type=3;
				if(!TextUtils.isEmpty(keyword)){
					ll_search_commodity.setVisibility(View.VISIBLE);
					rl_search_history.setVisibility(View.GONE);
					if(null != inspection_list && inspection_list.size()>0){
						adapter.notifydata(inspection_list);
						lv_search_commodity.setLoadMoreEnable(inspection_listsize < inspection_totalnum);
						adapter.setShowMoreView(inspection_listsize < inspection_totalnum ?false : true);
						lv_search_commodity.setSelection(0);
					}else{
						lv_search_commodity.startPullRefresh();
						onPullDownRefresh(lv_search_commodity);
					}
				}else{
					ll_search_commodity.setVisibility(View.GONE);
					rl_search_history.setVisibility(View.VISIBLE);
				}
				break;
			// Same flow as tab 1, using type 4 and the sampling fields.
			case R.id.tv_search_sampling://仿制
				tv_search_comprehensive.setTextColor(getResources().getColor(R.color.about_tv_version));
				tv_search_selfcheck.setTextColor(getResources().getColor(R.color.about_tv_version));
				tv_search_inspection.setTextColor(getResources().getColor(R.color.about_tv_version));
				tv_search_sampling.setTextColor(getResources().getColor(R.color.title_bg));
				tv_search_save.setTextColor(getResources().getColor(R.color.about_tv_version));
				type=4;
				if(!TextUtils.isEmpty(keyword)){
					ll_search_commodity.setVisibility(View.VISIBLE);
					rl_search_history.setVisibility(View.GONE);
					if(null != sampling_list && sampling_list.size()>0){
						adapter.notifydata(sampling_list);
						lv_search_commodity.setLoadMoreEnable(sampling_listsize < sampling_totalnum);
						adapter.setShowMoreView(sampling_listsize < sampling_totalnum ?false : true);
						lv_search_commodity.setSelection(0);
					}else{
						lv_search_commodity.startPullRefresh();
						onPullDownRefresh(lv_search_commodity);
					}
				}else{
					ll_search_commodity.setVisibility(View.GONE);
					rl_search_history.setVisibility(View.VISIBLE);
				}
				break;
			// Same flow as tab 1, using type 5 and the save fields.
			case R.id.tv_search_save://收藏
				tv_search_comprehensive.setTextColor(getResources().getColor(R.color.about_tv_version));
				tv_search_selfcheck.setTextColor(getResources().getColor(R.color.about_tv_version));
				tv_search_inspection.setTextColor(getResources().getColor(R.color.about_tv_version));
				tv_search_sampling.setTextColor(getResources().getColor(R.color.about_tv_version));
				tv_search_save.setTextColor(getResources().getColor(R.color.title_bg));
				type=5;
				if(!TextUtils.isEmpty(keyword)){
					ll_search_commodity.setVisibility(View.VISIBLE);
					rl_search_history.setVisibility(View.GONE);
					if(null != save_list && save_list.size()>0){
						adapter.notifydata(save_list);
						lv_search_commodity.setLoadMoreEnable(save_listsize < save_totalnum);
						adapter.setShowMoreView(save_listsize < save_totalnum ?false : true);
						lv_search_commodity.setSelection(0);
					}else{
						lv_search_commodity.startPullRefresh();
						onPullDownRefresh(lv_search_commodity);
					}
				}else{
					ll_search_commodity.setVisibility(View.GONE);
					rl_search_history.setVisibility(View.VISIBLE);
				}
				break;
				
		}
	}
	//网络请求读取数据
	private void getlist(String keyword, final String order,final int type, final int next, final OnGetDataCallback<List<SearchBean>> onGetDataCallback) {	
		if(NetUtil.isNetwork(mContext)){
		    // Request parameters
		    HashMap<String, String> keyValues = new HashMap<String, String>();
		    keyValues.put("keyword",keyword);
		    // Filters other than the keyword are sent empty.
		    keyValues.put("enterpriseName","");
		    keyValues.put("brand","");
		    keyValues.put("category","");
		    keyValues.put("sysType","app");
		    keyValues.put("order",order);
		    switch (type) {
			case 1:
				// next 0 asks for page 1; next 1 asks for the page after the one held, so
				// comprehensive_page 2 gives pageNum 3.
				keyValues.put("pageNum",(next == 0 ? 1 : comprehensive_page+next)+"");
				break;
			case 2:
				keyValues.put("pageNum",(next == 0 ? 1 : selfcheck_page+next)+"");
				break;
			case 3:
				keyValues.put("pageNum",(next == 0 ? 1 : inspection_page+next)+"");
				break;
			case 4:
				keyValues.put("pageNum",(next == 0 ? 1 : sampling_page+next)+"");
				break;
			case 5:
				keyValues.put("pageNum",(next == 0 ? 1 : save_page+next)+"");
				break;
			}
		    
		    keyValues.put("pageSize",comprehensive_pagesize+"");
		    keyValues.put("nutriLabel","");
		    keyValues.put("catLevel","");
		    
 		    ShiAnCeHttpClient.get("appSearch", keyValues,  new MyAsyncHttpResponseHandler(mContext) {
				@Override
				public void onMySuccess(int statusCode, Header[] headers, byte[] responseBody) {
		    		// The body is decoded with the platform default charset.
		    		String response_code = new String(responseBody);
		    		if(!TextUtils.isEmpty(response_code)) {
						LocalJsonParser jsonParser = new LocalJsonParser();
						// The reply is parsed as a Commodity wrapper whose result list is cast to
						// SearchBean items; only a code of 200 counts as success.
						final ObjectWrap<Commodity> wrap = jsonParser.json2Bean(response_code,Commodity.class);
						if(wrap.getCode() == 200){
							ArrayList<SearchBean> temp=(ArrayList<SearchBean>) wrap.getRes().getList();
							switch (type) {
							case 1:
								// This size counts what the list holds once the callback applies
								// the page: the new page alone on a refresh, or earlier pages plus
								// the new one on load-more. Load-more and the show-more view in
								// onLoadMore and on tab switch compare this count with the total.
								comprehensive_listsize=(next == 0 ? 0 : comprehensive_list.size())+temp.size();
								// Example: 10 already held plus a new page of 10 gives 20 against
								// a total of 23, so load-more stays enabled; the next page of 3
								// brings the count to 23 and ends it.
								comprehensive_totalnum=wrap.getRes().getTotalrecord();
								break;
							case 2:
								selfcheck_listsize=(next == 0 ? 0 : selfcheck_list.size())+temp.size();
								selfcheck_totalnum=wrap.getRes().getTotalrecord();
								break;
							case 3:
								inspection_listsize=(next == 0 ? 0 : inspection_list.size())+temp.size();
								inspection_totalnum=wrap.getRes().getTotalrecord();
								break;
							case 4:
								sampling_listsize=(next == 0 ? 0 : sampling_list.size())+temp.size();
								sampling_totalnum=wrap.getRes().getTotalrecord();
								break;
							case 5:
								save_listsize=(next == 0 ? 0 : save_list.size())+temp.size();
								save_totalnum=wrap.getRes().getTotalrecord();
								break;
							}
							// The counts above are stored before the callback runs, so the
							// callback's load-more decision reads the counts for this reply.
							onGetDataCallback.onGetDataCallback(1,temp);
						}else{
							onGetDataCallback.onGetDataCallback(0,null);
						}
		    		}else {
		    			onGetDataCallback.onGetDataCallback(-2,null);//解析失败					
					}
				}
				@Override
				public void onMyFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// Any HTTP failure is reported like a non-200 code, as state 0.
					onGetDataCallback.onGetDataCallback(0,null);//服务器出错
				}	
		    });
		}else{
			onGetDataCallback.onGetDataCallback(-1,null);//没网络
		}
		
	}
	//handle响应数据
	@SuppressLint("HandlerLeak") public Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A non-empty history is sorted and bound to a fresh adapter; an empty one only
				// hides the clear button and leaves the list's existing adapter in place.
				if(null != historylist && historylist.size()>0){
					tv_search_history.setVisibility(View.VISIBLE);// 显示清空
					Collections.sort(historylist, comparatorHistorySearch);//排序执行
					searchadapter=new SearchHistoryAdapter(mContext, historylist) {
						@Override
						public void search_item(HistorySearch hs) {
							rl_search_history.setVisibility(View.GONE);
							ll_search_commodity.setVisibility(View.VISIBLE);
							et_search.setText(hs.getId());							
							keyword=et_search.getText().toString();
							comprehensive_list.clear();
							selfcheck_list.clear();
							inspection_list.clear();
							sampling_list.clear();
							save_list.clear();
							
							comprehensive_page=1;
							selfcheck_page=1;
							inspection_page=1;
							sampling_page=1;
							save_page=1;
							hideKeyboard();//隐藏键盘
							
							onClick(tv_search_comprehensive);
							
						}
					};
					lv_search_history.setAdapter(searchadapter);
				}else{
					tv_search_history.setVisibility(View.GONE);//隐藏清空					
				}
				break;
			}
		};
	};
	/**
	 * Every Enter key event, down or up, is consumed here and only hides the keyboard; it neither
	 * reaches the focused view nor starts a search.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {//回车键监听关键点
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager.isActive()) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Refreshes page 1 of the selected tab. The order code is fixed per tab, from 01 for tab 1 to
	 * 40 for tab 5, and reqType keeps the tab that sent the request so its reply goes to that
	 * tab's list even after a switch.
	 */
	@Override
	public void onPullDownRefresh(PullRefreshView pullRefreshView) {
		String tempOrder = "01";
		switch (type) {
			case 1:
				tempOrder = "01";
				break;
			case 2:
				tempOrder = "11";
				break;
			case 3:
				tempOrder = "21";
				break;
			case 4:
				tempOrder = "31";
				break;
			case 5:
				tempOrder = "40";
				break;
		}
		final int reqType = type;
		getlist(keyword,tempOrder, type, 0, new OnGetDataCallback<List<SearchBean>>() {
			@Override
			public void onGetDataCallback(int state, List<SearchBean> data) {// State:状态 Data:数据
				// On success the tab's list is replaced by the page and its page reset to 1; the
				// adapter is rebound only if that tab is still shown, otherwise it just redraws
				// its current list.
				if(state == 1){
					switch (reqType) {
						case 1:
							comprehensive_list.clear();
							comprehensive_list.addAll(data);
							if(reqType == type) adapter.notifydata(comprehensive_list); else adapter.notifyDataSetChanged();
							comprehensive_page = 1;
							break;
						case 2:
							selfcheck_list.clear();
							selfcheck_list.addAll(data);
							if(reqType == type) adapter.notifydata(selfcheck_list); else adapter.notifyDataSetChanged();
							selfcheck_page = 1;
							break;
						case 3:
							inspection_list.clear();
							inspection_list.addAll(data);
							if(reqType == type) adapter.notifydata(inspection_list); else adapter.notifyDataSetChanged();
							inspection_page = 1;
							break;
						case 4:
							sampling_list.clear();
							sampling_list.addAll(data);
							if(reqType == type) adapter.notifydata(sampling_list); else adapter.notifyDataSetChanged();
							sampling_page = 1;
							break;
						case 5:
							save_list.clear();
							save_list.addAll(data);
							if(reqType == type) adapter.notifydata(save_list); else adapter.notifyDataSetChanged();
							save_page = 1;
							break;
					}
					// Load-more and the empty-result toast are set only for the shown tab, since
					// they act on the single shared list view.
					if(reqType != type){
						// Another tab is shown now; its view is left as it is.
					}else if(data.size() == 0){
						/**@更多不可用**/
						lv_search_commodity.setLoadMoreEnable(false);
						adapter.setShowMoreView(false);
						// The no-product tip string is formatted with the keyword.
						String temp = getResources().getString(R.string.search_success_no_product_tips);
						String message = String.format(temp, keyword);
						ToastHelper.makeShort(mContext, message);
					}else{
						// A first page holds every result when its size reaches the total: 10 of
						// 35 enables load-more, while 8 of 8 disables it and passes true to
						// setShowMoreView.
						switch (type) {
							case 1:
								lv_search_commodity.setLoadMoreEnable(data.size() < comprehensive_totalnum);
								adapter.setShowMoreView(data.size() >= comprehensive_totalnum ? true : false);
								break;
							case 2:
								lv_search_commodity.setLoadMoreEnable(data.size() < selfcheck_totalnum);
								adapter.setShowMoreView(data.size() >= selfcheck_totalnum ? true : false);
								break;
							case 3:
								lv_search_commodity.setLoadMoreEnable(data.size() < inspection_totalnum);
								adapter.setShowMoreView(data.size() >= inspection_totalnum ? true : false);
								break;
							case 4:
								lv_search_commodity.setLoadMoreEnable(data.size() < sampling_totalnum);
								adapter.setShowMoreView(data.size() >= sampling_totalnum ? true : false);
								break;
							case 5:
								lv_search_commodity.setLoadMoreEnable(data.size() < save_totalnum);
								adapter.setShowMoreView(data.size() >= save_totalnum ? true : false);
								break;
						}
					}
				}else if(state == 0){
					// State -1 (no network) shows nothing; the other failures show a toast and
					// leave the tab's list as it was.
					ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
				}else if(state == -1){
				}else if(state == -2){
					ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
				}
				// The refresh indicator is stopped for every state.
				lv_search_commodity.stopPullRefresh();
			}
		});		
	}

	/**
	 * Fetches the page after the selected tab's current one and appends it. Example:
	 * comprehensive_page 1 requests page 2 and becomes 2 on success; on failure it stays 1, so the
	 * next load-more asks for page 2 again.
	 */
	@Override
	public void onLoadMore(PullRefreshView pullRefreshView) {
		String tempOrder = "01";
		switch (type) {
			case 1:
				tempOrder = "01";
				break;
			case 2:
				tempOrder = "11";
				break;
			case 3:
				tempOrder = "21";
				break;
			case 4:
				tempOrder = "31";
				break;
			case 5:
				tempOrder = "40";
				break;
		}
		final int reqType = type;
		getlist(keyword, tempOrder, type, 1, new OnGetDataCallback<List<SearchBean>>() {
			@Override
			public void onGetDataCallback(int state, List<SearchBean> data) {
				if(state == 1){
					switch (reqType) {
						case 1:
							comprehensive_list.addAll(data);
							if(reqType == type) adapter.notifydata(comprehensive_list); else adapter.notifyDataSetChanged();
							comprehensive_page += 1;
							// Load-more state is decided from the count stored in getlist, and
							// only when the tab is still shown.
							if(reqType != type) break;
							lv_search_commodity.setLoadMoreEnable(comprehensive_listsize < comprehensive_totalnum);
							adapter.setShowMoreView(comprehensive_listsize >= comprehensive_totalnum ? true : false);
							break;
						case 2:
							selfcheck_list.addAll(data);
							if(reqType == type) adapter.notifydata(selfcheck_list); else adapter.notifyDataSetChanged();
							selfcheck_page += 1;
							if(reqType != type) break;
							lv_search_commodity.setLoadMoreEnable(selfcheck_listsize < selfcheck_totalnum);
							adapter.setShowMoreView(selfcheck_listsize >= selfcheck_totalnum ? true : false);
							break;
						case 3:
							inspection_list.addAll(data);
							if(reqType == type) adapter.notifydata(inspection_list); else adapter.notifyDataSetChanged();
							inspection_page += 1;
							if(reqType != type) break;
							lv_search_commodity.setLoadMoreEnable(inspection_listsize < inspection_totalnum);
							adapter.setShowMoreView(inspection_listsize >= inspection_totalnum ? true : false);
							break;
						case 4:
							sampling_list.addAll(data);
							if(reqType == type) adapter.notifydata(sampling_list); else adapter.notifyDataSetChanged();
							sampling_page += 1;
							if(reqType != type) break;
							lv_search_commodity.setLoadMoreEnable(sampling_listsize < sampling_totalnum);
							adapter.setShowMoreView(sampling_listsize >= sampling_totalnum ? true : false);
							break;
						case 5:
							save_list.addAll(data);
							if(reqType == type) adapter.notifydata(save_list); else adapter.notifyDataSetChanged();
							save_page += 1;
							if(reqType != type) break;
							lv_search_commodity.setLoadMoreEnable(save_listsize < save_totalnum);
							adapter.setShowMoreView(save_listsize >= save_totalnum ? true : false);
							break;
					}
				}else if(state == 0){
					ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
				}else if(state == -1){
				}else if(state == -2){
					ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
				}		
				// Load-more is stopped for every state, as refresh is in onPullDownRefresh.
				lv_search_commodity.stopLoadMore();
			}
		});	
	}
	
}
