/*
 * Shows two tabs of news articles fetched from a remote JSON service in a swipeable pager,
 * flagging the articles already read today. On creation it loads today's read records of each news
 * type from the local database, binds the views, starts the download and measures the screen for
 * the tab indicator. The parsed response fills tab1List and tab2List, names both tabs, and only
 * then builds the pager. The shared preference flag "xwpd" is set true when a load starts and
 * false on the back key, and a response is parsed only while it is true. Page changes slide a
 * bottom line between the tab halves.
 */
package com.garvirix.ssdsss;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.net.AsyncHttpClient;
import com.android.net.AsyncHttpResponseHandler;
import com.garvirix.adapter.MyFragmentPagerAdapter;
import com.garvirix.bean.News;
import com.garvirix.fragment.Fragment_NewsItems1;
import com.garvirix.fragment.Fragment_NewsItems2;
import com.garvirix.service.CurrentNetWorkState;
import com.garvirix.service.WedoApplication;
import com.garvirix.utils.Tools;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDyncMainActivity extends FragmentActivity implements View.OnClickListener {
	private ImageView iv_news_dync_back;
	private ImageView iv_news_dync_bottom_line;	
	public TextView tv_news_dync_tab1;
	public TextView tv_news_dync_tab2;
	private ViewPager vp_news_dync;
	private ProgressDialog mProgressDialog;
	/**
	 * Filled by onSuccess from the "upNews" and "downNews" sections, and emptied in onStart before
	 * each request.
	 */
	public ArrayList<News> tab1List = new ArrayList<News>();
	public ArrayList<News> tab2List = new ArrayList<News>();
	public DbUtils db;
	/**
	 * Today's stored read records for news type 0 and type 1, used only to flag matching
	 * downloaded articles as read.
	 */
	public List<News> newsReadedList1;
	public List<News> newsReadedList2;
	private ArrayList<Fragment> fragmentsList;
	/**
	 * Index of the last selected page, used by the page listener to pick the slide direction.
	 * Starts at 0 to match the initial page.
	 */
	private int currIndex = 0;
	private int bottomLineWidth;
	/**
	 * offset and position_one are set in InitWidth and give the start and end x positions of the
	 * indicator animation.
	 */
	private int offset = 0;
	private int position_one;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_dync_main);
		db = DbUtils.create(this);
		try {
			// Only rows whose currDate equals today's date are loaded, so read marks carry over
			// within the same day only.
			newsReadedList1 = db.findAll(Selector.from(News.class).where("newsType", "=", 0)
					.and("currDate", "=", Tools.getCurrDate()));
			newsReadedList2 = db.findAll(Selector.from(News.class).where("newsType", "=", 1)
					.and("currDate", "=", Tools.getCurrDate()));
			// An empty list replaces a null result so the comparison loops in onSuccess can always
			// call size().
			if (newsReadedList1 == null) {
				newsReadedList1 = new ArrayList<News>();
			}
			if (newsReadedList2 == null) {
				newsReadedList2 = new ArrayList<News>();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// The views must be bound first, because loadNewsList sets tab labels and may build the
		// pager at once when offline.
		findViewById();
		loadNewsList();
		InitWidth();
	}

	/** 初始化控件 */
	private void findViewById() {
		iv_news_dync_back = (ImageView) findViewById(R.id.iv_news_dync_back);
		iv_news_dync_bottom_line = (ImageView) findViewById(R.id.iv_news_dync_bottom_line);
		tv_news_dync_tab1 = (TextView) findViewById(R.id.tv_news_dync_tab1);
		tv_news_dync_tab2 = (TextView) findViewById(R.id.tv_news_dync_tab2);
		
		vp_news_dync = (ViewPager) findViewById(R.id.vp_news_dync);		
		iv_news_dync_back.setOnClickListener(this);
		tv_news_dync_tab1.setOnClickListener(this);
		tv_news_dync_tab2.setOnClickListener(this);

	}

	/**
	 * Puts the two news fragments into the pager in tab order, so page 0 is tab1 and page 1 is
	 * tab2. The change listener is attached after setCurrentItem(0).
	 */
	private void InitViewPager() {
		fragmentsList = new ArrayList<Fragment>();
		Fragment_NewsItems1 newsItems1 = new Fragment_NewsItems1();
		Fragment_NewsItems2 newsItems2 = new Fragment_NewsItems2();

		fragmentsList.add(newsItems1);
		fragmentsList.add(newsItems2);

		vp_news_dync.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
		vp_news_dync.setCurrentItem(0);
		vp_news_dync.setOnPageChangeListener(new NewsOnPageChangeListener());
	}

	/*
	 * 初始化动画
	 */
	private void InitWidth() {
		// imageView设置平移，使用ImageView实现一条横线的效果
		bottomLineWidth = iv_news_dync_bottom_line.getLayoutParams().width;
		Log.d("TAG", "cursor imageview width=" + bottomLineWidth);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the line inside the left half of the screen. For example, a 1080 px screen and a
		// 200 px line give (540 - 200) / 2 = 170, and position_one becomes 540.
		offset = (int) ((screenW / 2.0 - bottomLineWidth) / 2);
		Log.i("MainActivity", "offset=" + offset);
		position_one = (int) (screenW / 2.0);
	}

	/**
	 * 加载新闻数据
	 */
	public void loadNewsList() {
		// When offline, no request is sent and the pager is built from the still-empty lists.
		if (CurrentNetWorkState.isNetworkConnected(this)) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("正在加载，请稍后...");
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);

			mProgressDialog.show();
			// Marks a load as active; onSuccess parses only while this stays true, and the back
			// key clears it.
			WedoApplication.editor.putBoolean("xwpd", true).commit();

			AsyncHttpClient client = new AsyncHttpClient();
			Log.e("食安新闻网信息：=", "http://news-portal.example/portal/service/load/News");
			client.get("http://news-portal.example/portal/service/load/News", null, new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
					mProgressDialog.show();
					// Clearing here keeps a repeated load from adding the new results after the
					// old ones.
					if (tab1List.size() > 0) {
						tab1List.clear();
					}
					if (tab2List.size() > 0) {
						tab2List.clear();
					}
					super.onStart();
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onFailure(Throwable error, String content) {
					Log.e("22s", String.valueOf(content));
					super.onFailure(error, content);
					// On failure the dialog is dismissed and the pager is not built.
					mProgressDialog.dismiss();
					Toast.makeText(getApplicationContext(), "网络不稳定, 请重新操作!",Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);

					try {
						// The default true means a missing preference still lets the response be
						// parsed.
						if (WedoApplication.preference.getBoolean("xwpd", true)) {

							Log.e("食安新闻网信息12=", content);
							JSONObject obj = new JSONObject(content);
							// The expected shape is RESTResult.data with upNews and downNews
							// objects, each holding a "name" for the tab label and a news.list
							// array. Any missing key throws a JSONException, which is caught
							// below, skipping the rest of parsing.
							JSONObject resultJsonObject = obj.getJSONObject("RESTResult");
							JSONObject dataJsonObject = resultJsonObject.getJSONObject("data");
							JSONObject upNewsJsonObject = dataJsonObject.getJSONObject("upNews");

							JSONObject newsJsonObject = upNewsJsonObject.getJSONObject("news");
							String upNewsTitle = upNewsJsonObject.getString("name");
							tv_news_dync_tab1.setText(upNewsTitle);
							JSONArray newsArray = newsJsonObject.getJSONArray("list");

							for (int i = 0; i < newsArray.length(); i++) {
								JSONObject jo = newsArray.getJSONObject(i);

								String summary = jo.getString("summary");
								String title = jo.getString("title");
								String url = jo.getString("url");

								News news = new News();
								news.setNewsTitle(title);
								news.setNewsSummary(summary);
								news.setNewsUrl(url);

								// An article counts as read when its title matches any stored
								// title of type 0, ignoring case. Several matches just set the
								// flag again.
								int len1 = newsReadedList1.size();
								for (int j = 0; j < len1; j++) {
									if (newsReadedList1.get(j).getNewsTitle().equalsIgnoreCase(title)) {
										news.setReaded(true);
									}
								}

								tab1List.add(news);
							}
							Log.e("食安新闻s", tab1List.size() + "");

							JSONObject downNewsJsonObj = dataJsonObject.getJSONObject("downNews");

							JSONObject news1JsonObj = downNewsJsonObj.getJSONObject("news");
							String downNewsTitle = downNewsJsonObj.getString("name");
							tv_news_dync_tab2.setText(downNewsTitle);
							JSONArray downNewsArr = news1JsonObj.getJSONArray("list");

							for (int i = 0, len = downNewsArr.length(); i < len; i++) {
								JSONObject jo = downNewsArr.getJSONObject(i);
								String summary = jo.getString("summary");
								String title = jo.getString("title");
								String url = jo.getString("url");
								News news1 = new News();
								news1.setNewsTitle(title);
								news1.setNewsSummary(summary);
								news1.setNewsUrl(url);

								// Same check as for tab1, but against the type 1 read records.
								int len2 = newsReadedList2.size();
								for (int k = 0; k < len2; k++) {
									if (newsReadedList2.get(k).getNewsTitle().equalsIgnoreCase(title)) {
										news1.setReaded(true);
									}
								}

								tab2List.add(news1);
							}
							Log.e("食安新闻s", tab2List.size() + "");
							mProgressDialog.dismiss();
							// The pager is created only after both lists are full and both tab
							// labels are set.
							InitViewPager();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		} else {
			// Offline path: a toast is shown and empty pages are displayed.
			Toast.makeText(getApplicationContext(), "请检查网络设置", Toast.LENGTH_SHORT).show();
			InitViewPager();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_news_dync_back:
			finish();
			break;
		case R.id.tv_news_dync_tab1:
			vp_news_dync.setCurrentItem(0);
			break;
		case R.id.tv_news_dync_tab2:
			vp_news_dync.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	/**
	 * 响应key事件
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clearing "xwpd" before finishing stops a response that arrives later from being parsed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			WedoApplication.editor.putBoolean("xwpd", false).commit();
			finish();
		}
		// Every key returns true, so keys other than back are consumed and do nothing.
		return true;
	}

	/**
	 * ViewPager 页面切换监听
	 */
	private class NewsOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int id) {
			// The animation runs from the previous indicator position to the new one, picked by
			// comparing the new page with currIndex. The selected tab gets the highlighted
			// background and the other tab is reset.
			Animation animation = null;
			switch (id) {// 头标滑动事件
			case 0:// 第一页
				if (currIndex == 1) {// 由第二页向第一页滑动的时候
					animation = new TranslateAnimation(position_one, 0, 0, 0);
					tv_news_dync_tab2.setBackgroundResource(R.drawable.news_tab_bg);
				}
				tv_news_dync_tab1.setBackgroundResource(R.drawable.news_tab_bgselected);
				break;
			case 1:
				if (currIndex == 0) {
					// With the 1080 px example, the line slides from x = 170 to x = 540.
					animation = new TranslateAnimation(offset, position_one, 0, 0);
					tv_news_dync_tab1.setBackgroundResource(R.drawable.news_tab_bg);
				}
				tv_news_dync_tab2.setBackgroundResource(R.drawable.news_tab_bgselected);
				break;
			default:
				break;
			}
			// Stored after the switch so the next selection knows which page it came from.
			currIndex = id;
			// With fillAfter set, the line stays at its end position after the 300 ms slide.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			iv_news_dync_bottom_line.startAnimation(animation);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

}
