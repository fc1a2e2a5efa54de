/*
 * Renders one row per news entry, each with a title, HTML abstract, optional citation, comment
 * count, publish date and image. The image is hidden on every row when newsType is "policy". Built
 * on BaseAdapterShowNoMore, it supplies rows through getContentView. notifyData replaces both the
 * list and newsType before redrawing.
 */
package com.js.shiance.app.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.home.information.bean.Information;
import com.js.shiance.app.home.information.bean.NewsList;
import com.js.shiance.app.view.pullrefreshview.BaseAdapterShowNoMore;
import com.js.shiance.utils.L;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 资讯类型时 adapter
 */
public class NewsAdapter extends BaseAdapterShowNoMore {

	private List<NewsList> mNewsList;
	private Context context;
	/**
	 * Decides image visibility for every row. It is compared with "policy" through equals, so null
	 * leaves images shown.
	 */
	private String newsType ;

	private ImageLoader loader;
	private DisplayImageOptions options;

	public NewsAdapter(Context context, List<NewsList> mNewsList, String newsType) {
		super(context);
		this.context = context;
		this.newsType = newsType ; 
		this.mNewsList = mNewsList;

		loader = ImageLoader.getInstance();
		// The sac drawable is shown while loading, for empty URLs and on failure. Images are
		// cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.sac)
				.showImageForEmptyUri(R.drawable.sac)
				.showImageOnFail(R.drawable.sac).cacheInMemory().cacheOnDisc()
				.build();

	}

	public void notifyData(List<NewsList> mNewsList,String newsType) {
		this.mNewsList = mNewsList;
		this.newsType=newsType;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mNewsList.size();
	}

	@Override
	public NewsList getItem(int position) {
		return mNewsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getContentView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A new row is inflated and its children cached only when no recycled view is offered.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_news_items,
					null);
			holder = new ViewHolder();
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_news = (TextView) convertView.findViewById(R.id.tv_news);
			holder.tv_daily = (TextView) convertView
					.findViewById(R.id.tv_daily);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_follow = (TextView) convertView
					.findViewById(R.id.tv_follow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsList dataBean = mNewsList.get(position);
		Information news = dataBean.getNews();
		holder.tv_title.setText(news.getNewsTitle());
		// The abstract may carry HTML markup, which Html.fromHtml renders as styled text.
		holder.tv_news.setText(Html.fromHtml(news.getNewsAbstract()));
		if (!TextUtils.isEmpty(news.getNewCite())) {
			
			holder.tv_daily.setVisibility(View.VISIBLE);
			holder.tv_daily.setText(news.getNewCite());
		} else {
			holder.tv_daily.setVisibility(View.GONE);
		}
		// Count followed by a fixed suffix, e.g. 5 gives "5跟帖".
		holder.tv_follow.setText(dataBean.getCommentCount() + "跟帖");

		// 存在发布时间
		String time = news.getPublishDate();
		// The publish date is a string of epoch milliseconds, shown as yyyy-MM-dd. An empty value
		// hides the date view.
		if (!TextUtils.isEmpty(time)) {
			holder.tv_date.setVisibility(View.VISIBLE);

			Date date = new Date(Long.parseLong(time));
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String s = format.format(date);
			holder.tv_date.setText(s);
		} else {
			holder.tv_date.setVisibility(View.GONE);
		}
		L.e("Tag", "------------newsType---------------"+newsType);
		// Policy lists hide the image. Any other type shows it again, which resets recycled rows
		// that were hidden earlier.
		if("policy".equals(newsType)){
			holder. iv_pic.setVisibility(View.GONE);
			
		}else{
			holder.iv_pic.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(news.getImgurl())) {
				loader.displayImage(news.getImgurl(), holder.iv_pic, options, null);
			} else {
				
				// An empty URL still goes to the loader, so the placeholder replaces a recycled
				// row's old image.
				loader.displayImage("", holder.iv_pic, options, null);
			}
			
		}
		return convertView;
	}

	public class ViewHolder {

		public ImageView iv_pic;
		public TextView tv_title;
		public TextView tv_news;
		public TextView tv_daily;
		public TextView tv_date;
		public TextView tv_follow;

	}
}
