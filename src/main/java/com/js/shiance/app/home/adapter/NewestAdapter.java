/*
 * Renders a list of information categories, one row per category. Each row shows the category name
 * with its news item's title, abstract, optional citation, publish date and image, plus a comment
 * count. Rows are recycled through a ViewHolder kept in the view tag, and notifyData swaps in a
 * new list and redraws.
 */
package com.js.shiance.app.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.home.information.bean.InformationCatagory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 最新资讯Adapter
 */
public class NewestAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Read directly by getCount and getItem, so it must not be null.
	 */
	private List<InformationCatagory> mNewsList;

	private ImageLoader loader;
	private DisplayImageOptions options;

	public NewestAdapter(Context context, List<InformationCatagory> mNewsList) {
		this.context = context;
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

	public void notifyData(List<InformationCatagory> mNewsList) {
		this.mNewsList = mNewsList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mNewsList.size();
	}

	@Override
	public InformationCatagory getItem(int position) {
		return mNewsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A new row is inflated and its children cached only when no recycled view is offered.
		// Otherwise the cached holder is reused.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_newest_items,
					null);
			holder = new ViewHolder();
			holder.tv_newest_title = (TextView) convertView
					.findViewById(R.id.tv_newest_title);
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
		InformationCatagory dataBean = getItem(position);
		holder.tv_newest_title.setText(dataBean.getName());
		holder.tv_title.setText(dataBean.getNews().getNewsTitle());
		holder.tv_news.setText(dataBean.getNews().getNewsAbstract());
		// The citation is shown only when non-empty and hidden otherwise, so a recycled row never
		// keeps another row's citation.
		if (!TextUtils.isEmpty(dataBean.getNews().getNewCite())) {

			holder.tv_daily.setVisibility(View.VISIBLE);
			holder.tv_daily.setText(dataBean.getNews().getNewCite());
		} else {
			holder.tv_daily.setVisibility(View.GONE);
		}
		// Comment count followed by the gentie string, e.g. 12 followed by that text.
		holder.tv_follow.setText(dataBean.getCommentCount() + context.getString(R.string.gentie));

		// 存在发布时间
		String time = dataBean.getNews().getPublishDate();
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
		String img_url = dataBean.getNews().getImgurl();
		// The category whose name equals the str_policy string always uses the fixed drawable URI
		// below instead of its news image.
		if (context.getResources().getString(R.string.str_policy)
				.equals(dataBean.getName())) {
			img_url = "drawable://2130837588";
		}
		// An empty URL is still passed to the loader, so the empty-URI placeholder replaces any
		// image left from a recycled row.
		if (!TextUtils.isEmpty(img_url)) {
			loader.displayImage(img_url, holder.iv_pic, options, null);
		} else {

			loader.displayImage("", holder.iv_pic, options, null);
		}
		return convertView;
	}

	public static class ViewHolder {

		public TextView tv_newest_title;

		public ImageView iv_pic;
		public TextView tv_title;
		public TextView tv_news;
		public TextView tv_daily;
		public TextView tv_date;
		public TextView tv_follow;

	}
}
