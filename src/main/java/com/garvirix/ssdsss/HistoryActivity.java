/*
 * Shows the locally stored product browsing history as a list, newest first, with each name shown
 * once. onCreate opens the database, wires the views and then loads the list. Tapping a row puts
 * the entry's name and product id into the shared preferences editor and opens XiangQingActivity.
 * A confirmation dialog deletes every stored History row. getList separately requests one page of
 * keyword search results from Apps.SERVICE and parses them into searchList.
 */
package com.garvirix.ssdsss;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.net.AsyncHttpClient;
import com.android.net.AsyncHttpResponseHandler;
import com.garvirix.adapter.HistoryAdapter;
import com.garvirix.bean.History;
import com.garvirix.bean.Search;
import com.garvirix.service.CurrentNetWorkState;
import com.garvirix.service.WedoApplication;
import com.garvirix.utils.ApplicationUtil;
import com.garvirix.utils.Apps;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryActivity extends Activity {

	private ProgressDialog mProgressDialog = null;
    private int pd=0;
	private ImageView backImageView;
	private ListView histiryListView;
	private List<Search> searchList;
	/**
	 * Holds the deduplicated, reversed history that the adapter shows; row positions from the list
	 * view index straight into it.
	 */
	private List<History> historyList;
	private TextView historyTextView1;
	private String currentiem = null;
	private boolean gai = false;
	private DbUtils db;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history);
		
		// The database must exist before findold runs, and findold needs the list view that init
		// looks up, so this order matters.
		db = DbUtils.create(this);
		init();
		findold();
	}

	private void init() {
		backImageView = (ImageView) findViewById(R.id.historyLeftBt);
		backImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		histiryListView = (ListView) findViewById(R.id.histiryListView);
		historyTextView1 = (TextView) findViewById(R.id.historyTextView1);
		historyTextView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clear prompt appears only when a loaded, non-empty history exists; otherwise
				// a toast says there is none.
				if (historyList != null&&histiryListView != null&&historyList.size()>0) {
					getClearHistory();
				} else {
					Toast.makeText(HistoryActivity.this, "当前没有历史记录", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	private void findold() {
		try {
			List<History> oldlist = db.findAll(History.class);
			historyList = (ArrayList<History>) oldlist;
			if (historyList != null) {
				int i,j;
				// Walks from the end and removes every earlier entry with the same name, so the
				// later occurrence survives. When j is removed, item i shifts down one slot, hence
				// i-- and j--. Example: names [A,B,A] give i=2, j=0 match, list [B,A], i=1; then
				// nothing else matches.
				for(i=historyList.size()-1;i>=0;i--){
					String name=historyList.get(i).getName();
					for(j=0;j<i;j++){
						if(historyList.get(j).getName().equals(name)){
							historyList.remove(j);
							j--;i--;
						}
					}
				}

				System.out.println("<<<<<<<historylist=======>>>" + historyList);
			    ArrayList<History> list = new ArrayList<History>();
			    // Copies the list backwards and refills it, reversing the order so [B,A] becomes
			    // [A,B] with the latest stored entry on top.
			    for(i=historyList.size();i>0;i--){
			    	  list.add(historyList.get(i-1));
			    }
			    historyList.clear();
			    for(i=0;i<list.size();i++){
			    	historyList.add(list.get(i));
			    }
				if (historyList != null && historyList.size() > 0) {
					// Appends "--" plus the time string to each in-memory name, so "A" becomes
					// "A--" followed by its time.
					for (int ii = 0; ii < historyList.size(); ii++) {
						String namee = historyList.get(ii).getName();
						String timee = historyList.get(ii).getTimeString();
						String nameee = namee + "--" + timee;
						historyList.get(ii).setName(nameee);
					}

				}
				histiryListView.setAdapter(new HistoryAdapter(HistoryActivity.this,historyList));
				histiryListView.setOnItemClickListener(new OnItemClickListener(){

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long rowId) {
						// The name saved here already carries the "--time" suffix added above.
						String name = historyList.get(position).getName();
				        int id=historyList.get(position).getProductId();
						WedoApplication.editor.putString("history_name.ermao", name);
						WedoApplication.editor.commit();
						WedoApplication.editor.putInt("history_panduanid.ermao",id);
						WedoApplication.editor.commit();
						WedoApplication.editor.putInt("panduan",1000);
						WedoApplication.editor.commit();
						Intent xiangQingIntent = new Intent(HistoryActivity.this,XiangQingActivity.class);
						startActivity(xiangQingIntent);
					}
					
				});
		}
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	// 获得搜索到的内容列表的方法
	public void getList(final int page, int count, final String name) {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("正在加载,请稍后...");
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		// When offline, only a toast is shown and no request is sent.
		if (!CurrentNetWorkState.isNetworkConnected(HistoryActivity.this)) {
			Toast.makeText(getApplicationContext(), "请检查网络设置",
					Toast.LENGTH_SHORT).show();
		
		} else {
			AsyncHttpClient client = new AsyncHttpClient();
			HashMap<String, String> keyValues = new HashMap<String, String>();

			// 参数
			keyValues.put("keyword", name);
			keyValues.put("enterpriseName", "");
			keyValues.put("category", "");
			keyValues.put("brand", "");
			keyValues.put("feature", "");
			keyValues.put("order", "");
			// The page argument becomes pageNum, while the page size is fixed at 30.
			keyValues.put("pageNum", page+"");
			keyValues.put("pageSize", "30");
			System.out.println("登录=" + Apps.SERVICE + "?"
					+ ApplicationUtil.getRequestParams(keyValues));
			Log.e("登录=", Apps.SERVICE + "?"
					+ ApplicationUtil.getRequestParams(keyValues));
			client.get(Apps.SERVICE,
					ApplicationUtil.getRequestParams(keyValues),
					new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
							super.onStart();
							// The progress dialog opens when the request starts and is dismissed
							// only in onSuccess.
							mProgressDialog.show();
						}

						@Override
						public void onFinish() {
							super.onFinish();

						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
						
							mProgressDialog.dismiss();
							
							try {
								System.out.println("搜索=" + content);
								searchList = new ArrayList<Search>();
								JSONObject joj = new JSONObject(content);
								// Results are read from RESTResult.data.page.list. Each element
								// needs name, id and imgUrl; a missing field throws JSONException,
								// which stops the loop and leaves searchList holding only the
								// items parsed before it.
								JSONArray jaArray = joj.getJSONObject(
										"RESTResult").getJSONObject("data")
										.getJSONObject("page")
										.getJSONArray("list");
							
								for (int i = 0; i < jaArray.length(); i++) {
									JSONObject jo = jaArray.getJSONObject(i);
									String name = jo.getString("name");
									int id = jo.getInt("id");
									String imageUrl = jo.getString("imgUrl");
									
									Search sh = new Search(id,name,imageUrl);
									searchList.add(sh);

								}
								System.out.println("登录111111111=" + content);
								Log.e("登录111111111=", content);
						
							} catch (JSONException e) {

								e.printStackTrace();
							}

						}

					});
		}
	}

	private void getClearHistory() {
		new AlertDialog.Builder(this).setTitle("确定删除历史记录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// The stored rows are deleted before the in-memory list is cleared, so a
					// DbException leaves the displayed history unchanged.
					db.deleteAll(History.class);
					historyList.clear();
					// A new adapter over the now empty list refreshes the view.
					histiryListView.setAdapter(new HistoryAdapter(HistoryActivity.this,historyList));
					Toast.makeText(HistoryActivity.this, "成功删除历史记录", Toast.LENGTH_SHORT).show();
				} catch (DbException e) {
					e.printStackTrace();
				}
				
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).show();
	}

}
