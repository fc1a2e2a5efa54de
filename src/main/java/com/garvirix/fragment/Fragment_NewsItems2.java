/*
 * Shows the second tab of the news screen, the same way as the first tab but fed from the
 * "downNews" section and tracked under newsType 1. onAttach binds the fragment to the host
 * activity's tab2List and a DbUtils database, and onActivityCreated builds the adapter over that
 * shared list and installs the listeners. getDataList is started by pull-to-refresh or the
 * no-network button; it rebuilds the list from the JSON response and flags titles already opened
 * today. An item tap records it in the database before opening NewsDetailActivity, and
 * onSaveInstanceState reapplies the read flags from the database.
 */
package com.garvirix.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.android.net.AsyncHttpClient;
import com.android.net.AsyncHttpResponseHandler;
import com.garvirix.adapter.NewsDycnAdapter;
import com.garvirix.bean.News;
import com.garvirix.service.CurrentNetWorkState;
import com.garvirix.ssdsss.NewsDetailActivity;
import com.garvirix.ssdsss.NewsDyncMainActivity;
import com.garvirix.ssdsss.R;
import com.garvirix.utils.Tools;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zxing.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_NewsItems2 extends Fragment {
	
	private NewsDycnAdapter adapter;
	/**
	 * Shares its object with the activity's tab2List, so every clear or add here also changes the
	 * activity's copy and the adapter's data.
	 */
	private List<News> list;
	private NewsDyncMainActivity dyncMainActivity;
	private CustomListView cListView;
	private Button btn_news_dync_nonet;
	private ProgressDialog mProgressDialog;
	private DbUtils db;
	/**
	 * Today's newsType 1 rows from the database, refilled before each matching pass.
	 */
	private List<News> newsReadedList=new ArrayList<News>();
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only a NewsDyncMainActivity host works; any other activity makes this cast throw
		// ClassCastException.
		dyncMainActivity = (NewsDyncMainActivity) activity;
		list = dyncMainActivity.tab2List;
		db = DbUtils.create(dyncMainActivity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.news_dync_list,
				container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		btn_news_dync_nonet=(Button)getView().findViewById(R.id.btn_news_dync_nonet);
		cListView = (CustomListView) getView().findViewById(R.id.listview_news_dync);
		adapter = new NewsDycnAdapter(dyncMainActivity, list);
		cListView.setAdapter(adapter);
		// The retry button is shown only when there is no connection at creation; onFinish hides
		// it once a request completes.
		if (!CurrentNetWorkState.isNetworkConnected(dyncMainActivity)) {
			btn_news_dync_nonet.setVisibility(View.VISIBLE);
		}
		setOnListener();
	}
	private void setOnListener() {
		btn_news_dync_nonet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDataList();
			}
		});
		cListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.e("aaAA1", "111");
				getDataList();
			}
		});
		cListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Bundle bd=new Bundle();
				// Subtracting one maps the reported position to the list index, e.g. position 3
				// opens element 2.
				bd.putString("request_url", list.get(arg2-1).getNewsUrl());
				Intent intent=new Intent(dyncMainActivity, NewsDetailActivity.class);
				intent.putExtras(bd);
				
				News news=list.get(arg2-1);
				try {
					// Title and today's date are matched without newsType, so a row with the same
					// title saved today by either tab prevents a second save.
					News entity = db.findFirst(Selector.from(News.class)
							.where("newsTitle", "=",news.getNewsTitle())
							.and("currDate", "=",Tools.getCurrDate()));
					// At most one row per title per day is written; newsType 1 is the value the
					// refresh and save-state queries select.
					if(entity==null){
						news.setNewsType(1);//设置新闻类型为tab2
						news.setReaded(true);
						news.setCurrDate(Tools.getCurrDate());
						db.save(news);
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				startActivity(intent);
				Log.e("aaAA3", (arg2+arg3)+"");
			}
		});
	}
	private void getDataList() {
		// The dialog is recreated for each call and, when offline, is never shown; the user gets
		// only the toast.
		mProgressDialog = new ProgressDialog(dyncMainActivity);
	    mProgressDialog.setMessage("正在加载，请稍后...");
	    mProgressDialog.setIndeterminate(true);
	    mProgressDialog.setCancelable(true);
	    mProgressDialog.setCanceledOnTouchOutside(false);
		if (CurrentNetWorkState.isNetworkConnected(dyncMainActivity)) {
		    AsyncHttpClient client = new AsyncHttpClient();
		    String url="http://portal.example/service/load/News";
		    Log.e("食安新闻网信息：=", url);
			client.get(url, null, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					mProgressDialog.show();
				}
				@Override
				public void onFinish() {
					super.onFinish();
					// Called when the request ends, stopping the refresh indicator, closing the
					// spinner and hiding the retry button.
					cListView.onRefreshComplete();
					mProgressDialog.dismiss();
					btn_news_dync_nonet.setVisibility(View.GONE);
				}
				@Override
				public void onFailure(Throwable error, String content) {
					Log.e("22s", content + "");
					super.onFailure(error, content);
				}
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						Log.e("食安新闻网信息12=", content);
						// Reads RESTResult.data.downNews, whose name becomes the tab2 label and
						// whose news.list holds objects with summary, title and url; a missing key
						// throws JSONException and aborts the loop.
						JSONObject obj=new JSONObject(content);
						JSONObject resultJsonObject=obj.getJSONObject("RESTResult");
						JSONObject dataJsonObject=resultJsonObject.getJSONObject("data");
						
						JSONObject downNewsJsonObject=dataJsonObject.getJSONObject("downNews");
						JSONObject newsJsonObject=downNewsJsonObject.getJSONObject("news");
						String downNewsStr=downNewsJsonObject.getString("name");
						dyncMainActivity.tv_news_dync_tab2.setText(downNewsStr);
						JSONArray newsArray=newsJsonObject.getJSONArray("list");
						
						// The list is emptied first, so a parse error part way leaves only the
						// items added so far and skips changeValues.
						list.clear();
						
						newsReadedList.clear();
						try {
							// A null result from findAll is replaced by an empty list; on
							// DbException the cleared list is kept and nothing gets flagged.
							newsReadedList = db.findAll(Selector.from(News.class).
									where("newsType", "=", 1)
									.and("currDate", "=", Tools.getCurrDate()));
							if(newsReadedList==null){
								newsReadedList=new ArrayList<News>();
							}
						} catch (DbException e) {
							e.printStackTrace();
						}
						
						for (int i = 0; i < newsArray.length(); i++) {
							JSONObject jo=newsArray.getJSONObject(i);
							String summary=jo.getString("summary");
							String title=jo.getString("title");
							String url=jo.getString("url");
							News news=new News();
							news.setNewsTitle(title);
							news.setNewsSummary(summary);
							news.setNewsUrl(url);
							
							int len=newsReadedList.size();
							// Titles are compared case-insensitively, e.g. "Recall Notice" matches
							// "recall notice"; later hits just set the flag again.
							for (int j = 0; j < len; j++) {
								if(newsReadedList.get(j).getNewsTitle().equalsIgnoreCase(title)){
									news.setReaded(true);
								}
							}
							list.add(news);
						}
						Log.e("食安新闻s", list.size()+"");
						adapter.changeValues(list);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			Toast.makeText(dyncMainActivity, "请检查网络设置", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Reloads today's newsType 1 rows and flags matching titles in the current list before
		// saving state, so items opened since the last refresh appear read; no flag is cleared
		// here.
		newsReadedList.clear();
		try {
			newsReadedList = db.findAll(Selector.from(News.class).
					where("newsType", "=", 1)
					.and("currDate", "=", Tools.getCurrDate()));
			if(newsReadedList==null){
				newsReadedList=new ArrayList<News>();
			}
			int len=list.size();
			for (int i = 0; i < len; i++) {
				int len1=newsReadedList.size();
				for (int j = 0; j < len1; j++) {
					if(list.get(i).getNewsTitle().equalsIgnoreCase(newsReadedList.get(j).getNewsTitle())){
						list.get(i).setReaded(true);
					}
				}
			}
			adapter.changeValues(list);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
