/*
 * Shows one paged list of news items for a single newsType and keeps it in step with the detail
 * screen. getNews requests newList with a type code, page and pageSize, parses the reply, and
 * reports through an OnGetDataCallback result code. onPullDownRefresh replaces the list with page
 * 1, while onLoadMore appends page+1; both compare against totalSize to decide whether more pages
 * exist. Tapping a row opens Activity_ShowNews for a result, and onActivityResult writes the
 * returned comment count into both that row's view and its NewsList entry.
 */
package com.js.shiance.app.home.information;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.home.adapter.NewsAdapter;
import com.js.shiance.app.home.information.bean.NewsDates;
import com.js.shiance.app.home.information.bean.NewsList;
import com.js.shiance.app.view.pullrefreshview.BaseAdapterShowNoMore;
import com.js.shiance.app.view.pullrefreshview.OnLoadMoreListener;
import com.js.shiance.app.view.pullrefreshview.OnPullRefreshListener;
import com.js.shiance.app.view.pullrefreshview.PullRefreshView;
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

public class Fragment_News extends MyBaseFragment implements
		OnLoadMoreListener, OnPullRefreshListener {

	protected static final String TAG = null;
	protected static final String getActivity = null;
	protected static final String SharePreferenceUtils = null;
	private PullRefreshView lv_list;
	private NewsAdapter mNewsAdapter;
	private ArrayList<NewsList> mNewsList;
	private int page = 1; // 起始页
	private int pageSize = 10; // 页面数
	/**
	 * Set from each successful reply and compared with the list length to decide whether load-more
	 * stays enabled.
	 */
	private int totalSize; // 总条数
	private int commentCount; // 评论条数
	/**
	 * Stays null when the no-argument constructor is used; getNews then sends no newsType
	 * parameter.
	 */
	private String newsType;
	/**
	 * Row view of the last tapped item, reused by onActivityResult to update that row's comment
	 * text.
	 */
	private View contentView; // 当前条目的整体view

	public Fragment_News() {
	}

	public Fragment_News(String newsType) {
		this.newsType = newsType;
	}

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.view_pager_policy, container, false);
	}

	@Override
	protected void findViewById(View view) {
		lv_list = (PullRefreshView) view.findViewById(R.id.lv_list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	protected void setListener() {
		lv_list.setOnPullRefreshListener(this);
		lv_list.setOnLoadMoreListener(this);
	}

	@Override
	protected void processLogic() {
		mNewsList = new ArrayList<NewsList>();
		mNewsAdapter = new NewsAdapter(mContext, mNewsList, newsType);
		if (lv_list == null) {
			lv_list = (PullRefreshView) view.findViewById(R.id.lv_list);
		}
		lv_list.setAdapter(mNewsAdapter);
		lv_list.setLoadMoreEnable(false);
		// Shows the refresh indicator, then onPullDownRefresh loads page 1; its callback stops the
		// indicator whatever the result.
		lv_list.startPullRefresh(); // 刚进来就刷新
		onPullDownRefresh(lv_list);
		// 点击某一项新闻跳到新闻详情
		setNewsSelect();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 获取新闻列表
	 */
	private void getNews(int page,
			final OnGetDataCallback<List<NewsList>> onGetDataCallback) {
		if (NetUtil.isNetwork(mContext, false)) {
			HashMap<String, String> keyValues = new HashMap<String, String>();
			// Each type string maps to a numeric code for the server; an unrecognized type adds no
			// newsType key.
			if ("information".equals(newsType)) {
				keyValues.put("newsType", "0"); // 0为 资讯
			} else if ("knowledge".equals(newsType)) {
				keyValues.put("newsType", "1"); // 1为 知识
			} else if ("policy".equals(newsType)) {
				keyValues.put("newsType", "2"); // 2为 政策
			} else if ("focus".equals(newsType)) {
				keyValues.put("newsType", "3"); // 3为 关注
			}
			keyValues.put("page", page + "");
			keyValues.put("pageSize", pageSize + "");
			ShiAnCeHttpClient.get("newList", keyValues,
					new MyAsyncHttpResponseHandler(getActivity()) {

						@Override
						public void onMySuccess(int statusCode,
								Header[] headers, byte[] responseBody) {
							String jsonString = new String(responseBody);
							if (!TextUtils.isEmpty(jsonString)) {
								LocalJsonParser localJsonParser = new LocalJsonParser();
								ObjectWrap<NewsDates> object = localJsonParser
										.json2Bean(jsonString, NewsDates.class);
								// temp is a field shared by every reply: it is reset before each
								// parse and then replaced by the parsed list.
								temp = new ArrayList<NewsList>();
								// Any code other than 200 is reported as no data.
								if (object.getCode() == 200) {
									// totalSize is updated before the callback runs, so the
									// callback's load-more checks use this reply's total.
									totalSize = object.getRes().getTotal();
									temp = (ArrayList<NewsList>) object
											.getRes().getNewsList();
									onGetDataCallback.onGetDataCallback(1,
											temp);
								} else {
									onGetDataCallback.onGetDataCallback(-1, null);
								}
							} else {
								onGetDataCallback.onGetDataCallback(-1, null);
							}
						}

						@Override
						public void onMyFailure(int statusCode,
								Header[] headers, byte[] responseBody,
								Throwable error) {
							// Transport failures report 0, which both callers show as a
							// server-exception toast.
							onGetDataCallback.onGetDataCallback(0, null);
						}
					});

		} else {
			// Result codes: 1 = data, 0 = request failure, -1 = empty body or another code, -2 = no
			// network. The -2 case is delivered synchronously, before getNews() returns.
			onGetDataCallback.onGetDataCallback(-2, null);
		}
	}

	private ArrayList<NewsList> temp;

	/**
	 * 点击每一项新闻
	 */
	private void setNewsSelect() {
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				contentView = view;
				Intent intent = new Intent(mContext, Activity_ShowNews.class);
				// The list position runs one ahead of mNewsList, so position 1 reads
				// mNewsList.get(0). The count and id sent to the detail screen come from that
				// entry.
				commentCount = mNewsList.get(position - 1).getCommentCount();
				intent.putExtra("commentCount", commentCount);
				L.e("TAG", "commentCount---------------->" + commentCount);
				String newsId = mNewsList.get(position - 1).getNews().getId();
				intent.putExtra("newsId", newsId);
				// Request code 100 is what onActivityResult matches on.
				Fragment_News.this.startActivityForResult(intent, 100);
			}
		});
	}

	/**
	 * 如果有新的跟帖内容，刷新评论条数
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returned Intent is accepted regardless of resultCode. contentView has to have been
		// set by an earlier tap.
		if (requestCode == 100 && data != null
				&& contentView != null) {
			int commentCount = data.getIntExtra("commentCount", 0);
			L.e("TAG", "commentCount=========" + commentCount);
			// The row's tag holds the outer holder, and that holder's convertView carries the
			// NewsAdapter holder, so the visible follow text is changed without rebinding the
			// list.
			BaseAdapterShowNoMore.ViewHolder1 holder = (BaseAdapterShowNoMore.ViewHolder1) contentView
					.getTag();
			NewsAdapter.ViewHolder holder1 = (NewsAdapter.ViewHolder) holder.convertView
					.getTag();
			holder1.tv_follow.setText(commentCount + getString(R.string.gentie));
			String id = data.getStringExtra("newsId");
			// Only the first entry with a matching id is updated; changing the model keeps the new
			// count when rows are rebound later.
			for (int i = 0; i < mNewsList.size(); i++) {
				NewsList news = mNewsList.get(i);
				if (news.getNews().getId().equals(id)) {
					news.setCommentCount(commentCount);
					return;
				}
			}
		}
	}

	/**
	 * 下拉刷新--每次都加载第一页
	 */
	@Override
	public void onPullDownRefresh(PullRefreshView pullDownView) {
		// Always requests page 1; on success the list is replaced and page is reset to 1.
		getNews(1, new OnGetDataCallback<List<NewsList>>() {

			@Override
			public void onGetDataCallback(int result, List<NewsList> data) {
				if (result == 1) {
					mNewsList.clear();
					mNewsList.addAll(data);
					mNewsAdapter.notifyData(mNewsList, newsType);
					page = 1;
					// The load-more switch and the no-more footer are set as opposites. For
					// example, 10 items with totalSize 25 enables load-more and hides the footer,
					// while 10 items with totalSize 10 disables it and shows the footer.
					if (data.size() == 0) {
						lv_list.setLoadMoreEnable(false);
						mNewsAdapter.setShowMoreView(false);
					} else {
						lv_list.setLoadMoreEnable(data.size() < totalSize);
						mNewsAdapter.setShowMoreView(data.size() >= totalSize);
					}
				} else if (result == 0) {
					ToastHelper.makeShort(mContext, getResources().getString(
							R.string.server_exception));
				} else if (result == -1) {
					ToastHelper.makeShort(mContext, getResources().getString(
							R.string.jsonString_failure));
				}
				lv_list.stopPullRefresh();
			}
		});

	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore(PullRefreshView pullDownView) {
		// page advances only on success, so a failed load asks for the same next page again.
		getNews(page + 1, new OnGetDataCallback<List<NewsList>>() {

			@Override
			public void onGetDataCallback(int result, List<NewsList> data) {
				if (result == 1) {
					mNewsList.addAll(data);
					mNewsAdapter.notifyData(mNewsList, newsType);
					page++;
					// Compares the adapter's count with totalSize after appending; for example, a
					// count of 20 against 25 keeps load-more on, while reaching 25 turns it off
					// and shows the footer.
					lv_list.setLoadMoreEnable(mNewsAdapter.getCount() < totalSize);
					mNewsAdapter.setShowMoreView(mNewsAdapter.getCount() >= totalSize);
				} else if (result == 0) {
					ToastHelper.makeShort(mContext, getResources().getString(
							R.string.server_exception));
				} else if (result == -1) {
					ToastHelper.makeShort(mContext, getResources().getString(
							R.string.jsonString_failure));
				}
				// Stopped for every result code, including -2.
				lv_list.stopLoadMore();
			}
		});

	}

}
