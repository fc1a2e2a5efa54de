/*
 * An Android screen that searches products by keyword against a remote service, shows the results
 * in a paged list and keeps a local search history. onCreate binds the views through init and
 * shows the history through findold. If shared preferences carry a preset keyword, under a history
 * flag or a category code, it then runs the first search right away. Every search goes through
 * getList: it saves the keyword with today's date to the DbUtils history table, then fetches one
 * page asynchronously and appends the rows to searchList, the list behind saAdapter. The page
 * field is shared by pull-to-refresh (reset to 1), load-more (incremented) and getList's offline
 * path (rolled back).
 */
package com.garvirix.ssdsss;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.net.AsyncHttpClient;
import com.android.net.AsyncHttpResponseHandler;
import com.garvirix.adapter.SearchAdapter;
import com.garvirix.adapter.SearchdbAdapter;
import com.garvirix.bean.OldSearch;
import com.garvirix.bean.Search;
import com.garvirix.service.CurrentNetWorkState;
import com.garvirix.service.WedoApplication;
import com.garvirix.utils.ApplicationUtil;
import com.garvirix.utils.Apps;
import com.garvirix.utils.Tools;
import com.garvirix.utils.xlh;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.zxing.view.CustomListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SerchActivity extends Activity implements View.OnClickListener{
	private ImageView backImageView,searchBt,searchQing,searchRightBt;
	private TextView nomoreTextView, removeTextView;
	private EditText serchEditText;
	private com.zxing.view.CustomListView mListView;
	private SearchAdapter saAdapter;
	/* 用来临时存放从网络获得的数据 */
	private ArrayList<Search> searchList;
	private ProgressDialog mProgressDialog;
	public xlh XLH;
	private ListView oldsearch;
	private static final String TAG = "FloatWindowTest";
	WindowManager mWindowManager;
	LinearLayout mFloatLayout;
	Button mFloatView;
	WindowManager.LayoutParams wmParams;
	/**
	 * Budget for the floating back-to-top button. It starts at 1, load-more spends it to create
	 * the button, and tapping the button removes it and restores the budget. So at most one button
	 * is attached at a time, and 0 means one is showing.
	 */
	private int floatCount = 1;
	OldSearch bean;
	
	private int pd =0;
	private String currentiem = null;
	private boolean gai =false;
	private List<Search> mList = new ArrayList<Search>();
	private int mCount = 10;
	private ArrayList<Search> searchList1 =new ArrayList<Search>();
	/**
	 * Page number of the last requested result page, shared by the refresh, load-more and history
	 * listeners and by getList's offline rollback.
	 */
	private int page = 1;
	private int count = 10;
	private FinalDb fb;
	private DbUtils db;
	/**
	 * History rows as shown in the oldsearch list. Each name has "--" and its date appended, so
	 * click handlers must split on "--" to get the keyword back.
	 */
	private ArrayList<OldSearch> listsList;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.serch);
        
		XLH = new xlh(this);
		listsList = new ArrayList<OldSearch>();
		searchList = new ArrayList<Search>(); 

		db = DbUtils.create(this);
		init();
		// findold runs first and shows the history. Each preset branch below then hides it again
		// before searching.
		findold();
		// A history_panduan value of 1 wins over any fenlei code. Otherwise fenlei 311 or 1 to 15
		// each read the keyword from a different preference key. Every branch fills the box, moves
		// the cursor to the end, swaps history for results and requests page 1 with page size 11.
		// A missing key reads as 0, so no search starts, and a missing string reads as empty,
		// which is still sent as the keyword.
		System.out.println("搜素破"+WedoApplication.preference.getInt("history_panduan", 0));
		
		//进行历史数据接收
		if(WedoApplication.preference.getInt("history_panduan", 0) == 1){
			String historyName = WedoApplication.preference.getString("history_name", "");
			serchEditText.setText(historyName);
			serchEditText.setSelection(historyName.length());
			
			oldsearch.setVisibility(View.GONE);//隐藏历史搜索 
			mListView.setVisibility(View.VISIBLE);//显示加载数据 
			removeTextView.setVisibility(View.GONE);//删除历史搜索按钮
			System.out.println("historyName+++====？》》》"+historyName);
			getList(11, 1, historyName);
		}else if(WedoApplication.preference.getInt("fenlei", 0) == 311 ){			
			String classify_name = WedoApplication.preference.getString("classify_name", "");
			serchEditText.setText(classify_name);
			serchEditText.setSelection(classify_name.length());
			
			oldsearch.setVisibility(View.GONE);//隐藏历史搜索 
			mListView.setVisibility(View.VISIBLE);//显示加载数据 
			removeTextView.setVisibility(View.GONE);//删除历史搜索按钮
			getList(11, 1, classify_name);
		}
		else if(WedoApplication.preference.getInt("fenlei", 0) == 1 ){
			
			final String hisName = WedoApplication.preference.getString("chan_name", "");
			
			serchEditText.setText(hisName);
			serchEditText.setSelection(hisName.length());
			System.out.println("historyName+++====？》》》"+hisName);
			oldsearch.setVisibility(View.GONE);//隐藏历史搜索 
			mListView.setVisibility(View.VISIBLE);//显示加载数据 
			removeTextView.setVisibility(View.GONE);//删除历史搜索按钮
			getList(11, 1, hisName);
		}
		else if(WedoApplication.preference.getInt("fenlei", 0) == 2 ){
			final String hisName = WedoApplication.preference.getString("dan_name", "");
			
			serchEditText.setText(hisName);
			serchEditText.setSelection(hisName.length());
			//查询
			oldsearch.setVisibility(View.GONE);//隐藏历史搜索 
			mListView.setVisibility(View.VISIBLE);//显示加载数据 
			removeTextView.setVisibility(View.GONE);//删除历史搜索按钮
			getList(11, 1, hisName);			
		}
		else if(WedoApplication.preference.getInt("fenlei", 0) == 3 ){
			final String hisName = WedoApplication.preference.getString("hong_name", "");
			
			serchEditText.setText(hisName);
			serchEditText.setSelection(hisName.length());

			oldsearch.setVisibility(View.GONE);//隐藏历史搜索 
			mListView.setVisibility(View.VISIBLE);//显示加载数据 
			removeTextView.setVisibility(View.GONE);//删除历史搜索按钮

			getList(11, 1, hisName);	
		}
		else if(WedoApplication.preference.getInt("fenlei", 0) == 4 ){
			final String hisName = WedoApplication.preference.getString("zhifang_jiu", "");
			
			serchEditText.setText(hisName);
			serchEditText.setSelection(hisName.length());

			oldsearch.setVisibility(View.GONE);//隐藏历史搜索 
			mListView.setVisibility(View.VISIBLE);//显示加载数据 
			removeTextView.setVisibility(View.GONE);//删除历史搜索按钮
			getList(11, 1, hisName);						
		}
		else if(WedoApplication.preference.getInt("fenlei", 0) == 5 ){
			final String hisName = WedoApplication.preference.getString("keke_name", "");
			
			serchEditText.setText(hisName);
			serchEditText.setSelection(hisName.length());
			
			oldsearch.setVisibility(View.GONE);//隐藏历史搜索 
			mListView.setVisibility(View.VISIBLE);//显示加载数据 
			removeTextView.setVisibility(View.GONE);//删除历史搜索按钮
			
			getList(11, 1, hisName);			
		}
		else if(WedoApplication.preference.getInt("fenlei", 0) == 6 ){
			final String hisName = WedoApplication.preference.getString("leng_name", "");
			
			serchEditText.setText(hisName);
			serchEditText.setSelection(hisName.length());
			//查询
			oldsearch.setVisibility(View.GONE);//隐藏历史搜索 
			mListView.setVisibility(View.VISIBLE);//显示加载数据 
			removeTextView.setVisibility(View.GONE);//删除历史搜索按钮
			getList(11, 1, hisName);			
		}	
		else if(WedoApplication.preference.getInt("fenlei", 0) == 7 ){
			final String hisName = WedoApplication.preference.getString("liang_name", "");
			
			serchEditText.setText(hisName);
			serchEditText.setSelection(hisName.length());
			oldsearch.setVisibility(View.GONE);//隐藏历史搜索 
			mListView.setVisibility(View.VISIBLE);//显示加载数据 
			removeTextView.setVisibility(View.GONE);//删除历史搜索按钮
			
			getList(11, 1, hisName);
			
		}
		else if(WedoApplication.preference.getInt("fenlei", 0) == 8 ){
			final String hisName = WedoApplication.preference.getString("qi_name", "");
			
			serchEditText.setText(hisName);
			serchEditText.setSelection(hisName.length());
			//查询
			oldsearch.setVisibility(View.GONE);//隐藏历史搜索 
			mListView.setVisibility(View.VISIBLE);//显示加载数据 
			removeTextView.setVisibility(View.GONE);//删除历史搜索按钮
			getList(11, 1, hisName);			
		}
		else if(WedoApplication.preference.getInt("fenlei", 0) == 9 ){
			final String hisName = WedoApplication.preference.getString("rou_name", "");
			
			serchEditText.setText(hisName);
			serchEditText.setSelection(hisName.length());
			//查询
			oldsearch.setVisibility(View.GONE);//隐藏历史搜索 
			mListView.setVisibility(View.VISIBLE);//显示加载数据 
			removeTextView.setVisibility(View.GONE);//删除历史搜索按钮
			getList(11, 1, hisName);							
		}
		else if(WedoApplication.preference.getInt("fenlei", 0) == 10 ){
			final String hisName = WedoApplication.preference.getString("ru_name", "");
			
			serchEditText.setText(hisName);
			serchEditText.setSelection(hisName.length());
			//查询
			oldsearch.setVisibility(View.GONE);//隐藏历史搜索 
			mListView.setVisibility(View.VISIBLE);//显示加载数据 
			removeTextView.setVisibility(View.GONE);//删除历史搜索按钮
			getList(11, 1, hisName);	
		}
		else if(WedoApplication.preference.getInt("fenlei", 0) == 11 ){
			final String hisName = WedoApplication.preference.getString("shui_name", "");
			
			serchEditText.setText(hisName);
			serchEditText.setSelection(hisName.length());
			//查询
			oldsearch.setVisibility(View.GONE);//隐藏历史搜索 
			mListView.setVisibility(View.VISIBLE);//显示加载数据 
			removeTextView.setVisibility(View.GONE);//删除历史搜索按钮
			getList(11, 1, hisName);			
		}
		else if(WedoApplication.preference.getInt("fenlei", 0) == 12 ){
			final String hisName = WedoApplication.preference.getString("te_name", "");
			
			serchEditText.setText(hisName);
			serchEditText.setSelection(hisName.length());
			oldsearch.setVisibility(View.GONE);//隐藏历史搜索 
			mListView.setVisibility(View.VISIBLE);//显示加载数据 
			removeTextView.setVisibility(View.GONE);//删除历史搜索按钮
			getList(11, 1, hisName);
		}
		else if(WedoApplication.preference.getInt("fenlei", 0) == 13 ){
			final String hisName = WedoApplication.preference.getString("tian_name", "");
			
			serchEditText.setText(hisName);
			serchEditText.setSelection(hisName.length());
			oldsearch.setVisibility(View.GONE);//隐藏历史搜索 
			mListView.setVisibility(View.VISIBLE);//显示加载数据 
			removeTextView.setVisibility(View.GONE);//删除历史搜索按钮
			getList(11, 1, hisName);
		}

		else if(WedoApplication.preference.getInt("fenlei", 0) == 14 ){
			final String hisName = WedoApplication.preference.getString("tiao_name", "");
			
			serchEditText.setText(hisName);
			serchEditText.setSelection(hisName.length());
			oldsearch.setVisibility(View.GONE);//隐藏历史搜索 
			mListView.setVisibility(View.VISIBLE);//显示加载数据 
			removeTextView.setVisibility(View.GONE);//删除历史搜索按钮
			getList(11, 1, hisName);			
		}
		else if(WedoApplication.preference.getInt("fenlei", 0) == 15 ){
			final String hisName = WedoApplication.preference.getString("zhifang_name", "");
			
			serchEditText.setText(hisName);
			serchEditText.setSelection(hisName.length());
			//查询
			oldsearch.setVisibility(View.GONE);//隐藏历史搜索 
			mListView.setVisibility(View.VISIBLE);//显示加载数据 
			removeTextView.setVisibility(View.GONE);//删除历史搜索按钮
			getList(11, 1, hisName);
		}			
	}
	/*查询历史记录*/
	private void findold(){
		// Switches the screen to history mode, then loads all saved OldSearch rows, removes
		// repeated names, reverses the order and tags each name with its date for display.
		oldsearch.setVisibility(View.VISIBLE);//显示历史搜索列表
		mListView.setVisibility(View.GONE);//隐藏加载列表
		removeTextView.setVisibility(View.VISIBLE);//删除历史搜索按钮显示
		
		try {
			// The cast requires findAll to hand back an ArrayList. The null check below skips the
			// adapter update when no list comes back.
			List<OldSearch> oldlist = db.findAll(OldSearch.class);
			listsList = (ArrayList<OldSearch>) oldlist;
			if (listsList != null) {
				//历史搜索  去重复
				if(listsList!= null && listsList.size() > 0){
					// Keeps only the last occurrence of each name and leaves the survivors in
					// their order. Example: [a,b,a,c] becomes [b,a,c]. When i is 2 ("a"), index 0
					// is removed, and j and i both step back so the shifted elements are neither
					// skipped nor read past the end.
					for(int i = listsList.size() - 1;i >= 0; i--){   
						String name = listsList.get(i).getNameString(); 
						for(int j = 0; j < i; j++){ 
							if(listsList.get(j).getNameString().equals(name)){ 
							  listsList.remove(j); 
							  j--; 
							  i--; 
							} 
						} 
					}	
				}
				//历史搜索逆序输出
				if(listsList != null){
					// Builds a reversed copy and appends "--" plus the saved date to each name.
					// For example [b,a,c] becomes [c--date, a--date, b--date]. The renamed beans
					// are changed in memory only and are not saved back here.
					ArrayList<OldSearch> listsListtemp = new ArrayList<OldSearch>();
					if(listsList.size() > 0){
						for(int ii = listsList.size() - 1;ii >= 0; ii--){   
							String namee = listsList.get(ii).getNameString();
							String timee = listsList.get(ii).getTime();
							String nameee = namee + "--" + timee; 
							listsList.get(ii).setNameString(nameee);			         
							// Because ii counts down from the last index, size-1-ii counts up from
							// 0, so each insert lands at the end of the copy.
							listsListtemp.add(listsList.size()-1-ii,listsList.get(ii));
						}
					}
					listsList = listsListtemp;
				}

				//结束去重复 逆序
				System.out.println("<<<<<<<<从数据库中查的数据========》"
						+ listsList);
				oldsearch.setAdapter(new SearchdbAdapter(SerchActivity.this, listsList));
				
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	private void init() {
		// Looks up all views and wires every listener. It is also called again from the search
		// button, which builds a new SearchAdapter over the same searchList.
		backImageView = (ImageView) findViewById(R.id.serchLeftBt);
		serchEditText = (EditText) findViewById(R.id.serchEdit);
		//搜索无数据显示
		nomoreTextView = (TextView) findViewById(R.id.nomoreTextView);
		nomoreTextView.setVisibility(View.GONE);
		//删除历史记录按钮
		removeTextView = (TextView) findViewById(R.id.removeTextView);
		removeTextView.setOnClickListener(this);
		//数据加载 加载 下拉
		mListView = (com.zxing.view.CustomListView) findViewById(R.id.serchListView);
		mListView.setCanRefresh(mListView.isCanRefresh());
		mListView.setAutoLoadMore(mListView.isAutoLoadMore());
		// The adapter and every callback share searchList, so each change to it must be followed
		// by notifyDataSetChanged.
		saAdapter = new SearchAdapter(this, searchList);
		mListView.setAdapter(saAdapter); 
	
		
		// Pull-to-refresh clears the old rows and restarts at page 1, so the results of the new
		// request are not appended to stale ones.
		mListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				String name=serchEditText.getText().toString();
				page = 1;
				searchList.clear();
				saAdapter.notifyDataSetChanged();
				getList(11,page,name);
			}
		});
		// Load-more bumps page before the request. If the device is offline, getList steps page
		// back again so the same page is retried next time.
		mListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				String name=serchEditText.getText().toString();
				page++;
				getList(11,page,name);
				// Shows the floating button only while floatCount is above 0. It is spent here and
				// restored when the button is tapped.
				if(floatCount > 0){
					floatCount--;
					createFloatView();
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override 
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The click position is one higher than the searchList index: position 1 maps to
				// index 0.
				Search ss = searchList.get(arg2-1);//获取
				// Panduan, id, image and name are stored in preferences right before starting
				// XiangQingActivity.
				WedoApplication.editor.putInt("panduan", 110).commit();//对搜索界面序号赋值
				WedoApplication.editor.putInt("search_id", ss.getId()).commit();//存储商品的ID值
				WedoApplication.editor.putString("search_img", ss.getImageUrl()).commit();//存储图片地址
				WedoApplication.editor.putString("search_name", ss.getName()).commit();//存储商品名称
				startActivity(new Intent(SerchActivity.this,XiangQingActivity.class));
				Log.e("aaaaaAA", searchList.get(arg2-1).getId()+"");
			}
		});
		
		//历史搜索列表
		
		oldsearch = (ListView) findViewById(R.id.oldsearch);
		oldsearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// History entries read "name--date", and only the part before the first "--" is
				// used as the keyword.
				String name = listsList.get(arg2).getNameString();//历史搜索数据带时间
				oldsearch.setVisibility(View.GONE);//隐藏历史搜索列表
				mListView.setVisibility(View.VISIBLE);//显示加载列表
				removeTextView.setVisibility(View.GONE);//隐藏删除历史按钮
				
				String[] names = name.split("--");
				serchEditText.setText(names[0]);
				serchEditText.setSelection(names[0].length());
				// Page is reset and the old rows cleared, so the results of this history search
				// replace the previous ones.
				page = 1;
				searchList.clear();
				saAdapter.notifyDataSetChanged();
				getList(11,1,names[0]);
			}
		});
		searchBt = (ImageView) findViewById(R.id.serchBt);		
		//显示输入框清除按钮
		searchQing = (ImageView) findViewById(R.id.serchQing);
		searchQing.setOnClickListener(this);
		
		backImageView.setOnClickListener(this);
		searchBt.setOnClickListener(this);
		serchEditText.addTextChangedListener(mTextWatcher); 
	}

  //根据EditText输入的内容再确定是否要使ImageView显示
		TextWatcher mTextWatcher = new TextWatcher(){
		private int editEnd;
		private int editStart;
		private CharSequence temp;
		@Override  
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}  
			@Override  
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
			}  
			@Override  
			public void afterTextChanged(Editable s) {  
				if(temp.length() > 0){
					searchQing.setVisibility(View.VISIBLE);
				}else{
					searchQing.setVisibility(View.GONE);
				}
			}  
		}; 

	//按钮点击
	@Override
	public void onClick(View v) {
		// Dispatches clicks for back, clear, search and delete-history by view id.
		switch (v.getId()) {
		case R.id.serchLeftBt:
			finish();
			break;
		case R.id.serchQing:
			// Clearing the text also returns the screen to history mode and hides the no-data
			// message.
			serchEditText.setText("");
			findold();
			searchQing.setVisibility(View.GONE);
			nomoreTextView.setVisibility(View.GONE);
			break;
		case R.id.serchBt:
			init();
			// The search button stays disabled while a request is pending. It is re-enabled by
			// validation failure, an empty keyword, onFailure, onFinish or the offline path.
			searchBt.setClickable(false);
			// All whitespace is removed before validation, so " milk tea " becomes "milktea", and
			// a box of spaces only becomes empty.
			String name=serchEditText.getText().toString().replaceAll("\\s+", "");
			System.out.println("namekkkk++++>>"+name);
			
			if (!name.equals("")) {
				
				boolean hasPecr= Tools.isPeculiarStr(name);
				// When Tools.isPeculiarStr reports true for the keyword, results are cleared and a
				// toast is shown instead of a request.
				if (hasPecr) {
					searchList.clear();
					saAdapter.notifyDataSetChanged();
					serchEditText.setFocusable(true);
					searchBt.setClickable(true);
					Toast.makeText(getApplicationContext(), "请输入正确的关键字进行查询", Toast.LENGTH_SHORT).show();
				}else {
					oldsearch.setVisibility(View.GONE);//隐藏历史搜索列表
					mListView.setVisibility(View.VISIBLE);//显示加载列表
					removeTextView.setVisibility(View.GONE);//隐藏删除历史按钮
					
					page = 1;
					searchList.clear();
					saAdapter.notifyDataSetChanged();
					getList(11, 1, name);
				}
				
			} else {
				// An empty keyword clears the results and sets a hint in the box without
				// contacting the server.
				searchList.clear();
				saAdapter.notifyDataSetChanged();
				serchEditText.setHint("请输入关键字");
				searchQing.setVisibility(View.GONE);
				searchBt.setClickable(true);
			}
			break;
		case R.id.removeTextView:
			oldsearch.setVisibility(View.VISIBLE);//显示历史搜索列表
			mListView.setVisibility(View.GONE);//隐藏加载列表
			removeTextView.setVisibility(View.VISIBLE);//删除历史搜索按钮显示
			// Deletes every OldSearch row only when the shown list is non-empty, then shows an
			// empty adapter. A DbException is printed and the list is left as it was.
			try {
				if (listsList != null) {
					if (listsList.size() > 0) {
						db.deleteAll(OldSearch.class);
						// 移除所有的内容
						listsList.clear();

						oldsearch.setAdapter(new SearchdbAdapter(SerchActivity.this,
								listsList));
					}

					System.out.println("从数据库查询出来的数据="
							+ listsList.toString());
				}

			} catch (DbException e) {
				e.printStackTrace();
			}		
		default: 
			break;
		}

	}
	
	/**
	 * Adds a small movable button as an extra window above the activity. It is draggable and, when
	 * tapped, scrolls the results to the top and removes itself.
	 */
	private void createFloatView() {
		wmParams = new WindowManager.LayoutParams();
		// 获取的是WindowManagerImpl.CompatModeWrapper
		mWindowManager = getWindowManager();
		Display display = mWindowManager.getDefaultDisplay();
		// 获取屏幕显示的像素宽度
		int screenWidth = display.getWidth();
		// 获取屏幕显示的像素长度
		int screenHeight = display.getHeight();
		Log.i(TAG, "mWindowManager1--->" + getWindowManager());
		Log.i(TAG, "mWindowManager2--->" + getWindow().getWindowManager());
		Log.i(TAG, "mWindowManager3--->" + mWindowManager);
		// 设置window type
		wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		// 设置图片格式，效果为背景透明
		wmParams.format = PixelFormat.RGBA_8888;
		// 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		// With LEFT|TOP gravity, x and y are offsets from the top-left corner. Setting them to the
		// full screen width and height asks for the bottom-right corner.
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		// 设置悬浮窗口的初始位置
		wmParams.x = screenWidth;
		wmParams.y = screenHeight;

		// 设置悬浮窗口长宽数据
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// 获取浮动窗口视图所在布局
		mFloatLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.float_layout, null);
		// 添加mFloatLayout
		mWindowManager.addView(mFloatLayout, wmParams);
		// 浮动窗口按钮
		mFloatView = (Button) mFloatLayout.findViewById(R.id.float_id);
		Log.i(TAG, "mFloatView" + mFloatView);
		Log.i(TAG, "mFloatView--parent-->" + mFloatView.getParent());
		Log.i(TAG, "mFloatView--parent--parent-->" + mFloatView.getParent().getParent());
		// 设置监听浮动窗口的触摸移动
		mFloatView.setOnTouchListener(new View.OnTouchListener() {
			// Each touch event centres the button's layout under the finger and raises it 40
			// pixels. Example: a raw point of (300,800) with a 100×60 layout gives x=250 and
			// y=800-30-40=730.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 获取相对屏幕的坐标，即以屏幕左上角为原点
				wmParams.x = (int) event.getRawX()
						- mFloatLayout.getWidth() / 2;
				wmParams.y = (int) event.getRawY()
						- mFloatLayout.getHeight() / 2 - 40;
				// 刷新
				mWindowManager.updateViewLayout(mFloatLayout, wmParams);
				return false;// 此处必须返回false，否则OnClickListener获取不到监听
			}
		});
		mFloatView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scrolls to the first row, detaches the window and restores floatCount, so the
				// next load-more can show the button again.
				mListView.setSelection(0);
				if(mFloatLayout != null){
					mWindowManager.removeView(mFloatLayout);
					floatCount++;
				}
			}
		});
	}
	@Override
	protected void onDestroy() {
		// floatCount 0 means the button was created and not yet tapped away, so its window is
		// removed before the activity goes.
		if (floatCount == 0 && mFloatLayout != null && mFloatLayout.getParent() != null) {
			mWindowManager.removeViewImmediate(mFloatLayout);
		}
		super.onDestroy();
	}
	/* 请求数据 */
	public void getList(int count,int p,final String name) {
		// The date string saved with each history row, formatted as year, month and day.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");      
	    Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
	    String time = formatter.format(curDate);
	    
	    bean = new OldSearch();
	    
	    // Only the text before the first "--" is stored, so a display entry such as "name--date"
	    // cannot be saved with its date.
	    String[] nameee = name.split("--");
	    bean.setNameString(nameee[0]);
	    bean.setTime(time);
	    try {
			 // A history row is saved on every call, including refresh and load-more. findold
			 // removes the resulting repeats when it displays them.
			 db.save(bean);
		} catch (DbException e1) {
			e1.printStackTrace();
		}
	   
		// A new dialog is made on every call. It is shown in onStart and dismissed in onFinish or
		// onFailure.
		mProgressDialog = new ProgressDialog(this);

		mProgressDialog.setMessage("正在加载,请稍后...");
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		// When offline, no request is made. The else branch rolls back page and ends the list's
		// refresh and load-more states.
		if (CurrentNetWorkState.isNetworkConnected(this)) {
			AsyncHttpClient client = new AsyncHttpClient();
			HashMap<String, String> keyValues = new HashMap<String, String>();
			keyValues.put("keyword", name);
			keyValues.put("enterpriseName", "");
			keyValues.put("category", "");
			keyValues.put("brand", "");
			keyValues.put("feature", "");
			keyValues.put("order", "");
			// Paging parameters sent as strings. Every caller in this class passes 11 as count.
			keyValues.put("pageNum", p+"");
			keyValues.put("pageSize", count+"");
			
			client.get(Apps.SERVICE,ApplicationUtil.getRequestParams(keyValues),
					new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
							mProgressDialog.show();
						}
						@Override
						public void onFailure(Throwable error, String content) {
							// Forwards to the single-argument onFailure of the base handler, then
							// closes the dialog and re-enables the search button.
							onFailure(error);
							mProgressDialog.dismiss();
							searchBt.setClickable(true);
						}
						@Override
						public void onFinish() {
							super.onFinish();
							// Ends both list animations whichever one started this request.
							mListView.onRefreshComplete();
							mListView.onLoadMoreComplete();
							mProgressDialog.dismiss();
							searchBt.setClickable(true);
						};
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							// Hides the soft keyboard using the window token of the currently
							// focused view.
							InputMethodManager imm = (InputMethodManager) getSystemService(
									Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									SerchActivity.this.getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
							try {
								System.out.println("搜索="
										+ content);
								JSONObject obj = new JSONObject(content);
								if (obj != null) {		
									// Rows are read from RESTResult.data.page.list. A missing key
									// in that path throws JSONException, which is caught and
									// printed, so no rows are added.
									JSONArray ja = obj.getJSONObject("RESTResult")
											.getJSONObject("data")
											.getJSONObject("page").getJSONArray("list");
									if (ja.length() > 0) {
										for (int i = 0; i < ja.length(); i++) {
											JSONObject jo = null;
											jo = ja.getJSONObject(i);
											String name = jo.getString("name");
											int id = jo.getInt("id");
											// Written once for every row, so after the loop
											// search_id holds the id of the last row on the page.
											WedoApplication.editor.putInt("panduan", 110).commit();//对搜索界面序号赋值
											WedoApplication.editor.putInt("search_id", id).commit();//存储商品的ID值
											// Cuts the URL at the first "jpg" and appends "jpg"
											// again. For example "a/b.jpg?x=1" becomes "a/b.jpg".
											String imageUrl = jo.getString("imgUrl").split("jpg")[0];
											imageUrl = imageUrl+"jpg";
											Search sh = new Search(id,name,imageUrl);
											searchList.add(sh);
										}
									}

									// Checks the whole accumulated list, not just this page, so
									// the no-data message appears only when nothing has been
									// loaded at all.
									if (searchList.size() == 0) {
										mListView.setVisibility(View.GONE);
										nomoreTextView.setVisibility(View.VISIBLE);
										Toast.makeText(SerchActivity.this, "无数据",
												Toast.LENGTH_SHORT).show();
									}
									System.out.println("搜索框的值+++++？》》"+name);
									System.out.println("搜索结果显示=====》》"+String.valueOf(searchList));
									saAdapter.notifyDataSetChanged();
									System.out.println("登录111111111="
											+ content);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
	
		}
		else{
			Toast.makeText(getApplicationContext(), "请检查网络设置", Toast.LENGTH_SHORT).show();
			// Undoes the increment made by load-more. For example, page 3 becomes 2, so the next
			// load-more asks for page 3 again. Page 1 is left unchanged.
			if (p > 1) {
				page = p - 1;
			}
			mListView.onRefreshComplete();
			mListView.onLoadMoreComplete();
			searchBt.setClickable(true);
		}
	}
	
	
	
}
