/*
 * Shows the news list under a headline slider and refreshes both from the newest endpoint, once on
 * start and again on each pull-down. mNewsList is the one list shared with NewestAdapter: a
 * code-200 answer clears and refills it in place, and a new ImagePagerAdapter2 is then set on the
 * slider. Taps on list rows and on the slider both go through showNews, which opens
 * Activity_ShowNews with the item's comment count and news id. Every outcome ends with
 * stopPullRefresh.
 */
package com.js.shiance.app.home.information;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.home.adapter.ImagePagerAdapter2;
import com.js.shiance.app.home.adapter.NewestAdapter;
import com.js.shiance.app.home.information.bean.InformationCatagory;
import com.js.shiance.app.home.information.bean.NewsDate;
import com.js.shiance.app.view.pullrefreshview.OnPullRefreshListener;
import com.js.shiance.app.view.pullrefreshview.PullRefreshView;
import com.js.shiance.json.LocalJsonParser;
import com.js.shiance.json.ObjectWrap;
import com.js.shiance.net.MyAsyncHttpResponseHandler;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.js.shiance.utils.NetUtil;
import com.js.shiance.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 最新: the slider of headline news and the latest article of each category.
 */
public class Fragment_Newest extends MyBaseFragment implements OnPullRefreshListener {

	private ViewPager vp_newest;
	private PullRefreshView lv_list;
	private NewestAdapter mNewestAdapter;
	/**
	 * NewestAdapter holds this same instance, so it is refilled in place rather than replaced.
	 */
	private List<InformationCatagory> mNewsList = new ArrayList<InformationCatagory>();

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_newest, container, false);
	}

	@Override
	protected void findViewById(View view) {
		vp_newest = (ViewPager) view.findViewById(R.id.vp_newest);
		lv_list = (PullRefreshView) view.findViewById(R.id.lv_list);
	}

	@Override
	protected void setListener() {
		lv_list.setOnPullRefreshListener(this);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is the list's header.
				if (position > 0 && position <= mNewsList.size()) {
					// position - 1 maps rows to items: row 1 is item 0, and rows past the data are
					// ignored.
					showNews(mNewsList.get(position - 1));
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		mNewestAdapter = new NewestAdapter(mContext, mNewsList);
		lv_list.setAdapter(mNewestAdapter);
		// Only pull-down refresh is used, with no paging.
		lv_list.setLoadMoreEnable(false);
		lv_list.startPullRefresh();
		// Called directly, so the list loads on first show without a pull from the user.
		onPullDownRefresh(lv_list);
	}

	private void showNews(InformationCatagory item) {
		Intent intent = new Intent(mContext, Activity_ShowNews.class);
		intent.putExtra("commentCount", item.getCommentCount());
		// getNews() must be non-null for every item that can be tapped.
		intent.putExtra("newsId", item.getNews().getId());
		startActivity(intent);
	}

	@Override
	public void onPullDownRefresh(PullRefreshView pullDownView) {
		if (!NetUtil.isNetwork(mContext, false)) {
			// The indicator started in processLogic is stopped even when offline.
			lv_list.stopPullRefresh();
			return;
		}
		ShiAnCeHttpClient.get("newest", new MyAsyncHttpResponseHandler(mContext) {

			@Override
			public void onMySuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String json = new String(responseBody);
				if (!TextUtils.isEmpty(json)) {
					ObjectWrap<NewsDate> wrap = new LocalJsonParser().json2Bean(json, NewsDate.class);
					// Any other code keeps the old list and slider.
					if (wrap.getCode() == 200) {
						mNewsList.clear();
						// getNewsList() must be non-null, since addAll rejects null.
						mNewsList.addAll(wrap.getRes().getNewsList());
						mNewestAdapter.notifyData(mNewsList);
						// A new slider adapter on each refresh; its clicks open the same screen as
						// list rows.
						vp_newest.setAdapter(new ImagePagerAdapter2(mContext, wrap.getRes().getSliderList()) {

							@Override
							public void onMyClick(InformationCatagory information) {
								showNews(information);
							}
						});
					}
				}
				// Runs whether or not the answer was used.
				lv_list.stopPullRefresh();
			}

			@Override
			public void onMyFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Shows a server error toast and keeps the old content.
				ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
				lv_list.stopPullRefresh();
			}
		});
	}

	@Override
	public void onClick(View v) {
	}
}
