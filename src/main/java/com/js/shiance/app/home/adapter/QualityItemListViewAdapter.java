/*
 * Renders one row per quality category with its logo, name and report count, recycling rows
 * through a ViewHolder kept in the view tag. Built on BaseAdapterShowNoMore, it supplies rows
 * through getContentView, and notifyData swaps in a new list and redraws.
 */
package com.js.shiance.app.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.home.quality.bean.QualityItemList;
import com.js.shiance.app.view.pullrefreshview.BaseAdapterShowNoMore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** 机构品质大类的adapter */
public class QualityItemListViewAdapter extends BaseAdapterShowNoMore {

	private List<QualityItemList> listData;
	private Context mContext;
	private ImageLoader loader;
	private DisplayImageOptions options;

	public QualityItemListViewAdapter(Context context, List<QualityItemList> list) {
		super(context);
		this.listData = list;
		this.mContext = context;

		loader = ImageLoader.getInstance();
		// The sac drawable is shown while loading, for empty URLs and on failure. Logos are cached
		// in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.sac)
				.showImageForEmptyUri(R.drawable.sac)
				.showImageOnFail(R.drawable.sac).cacheInMemory(true)
				.cacheOnDisc(true).build();

	}
	/**
	 * Replaces the list reference and redraws. The list must not be null, since getCount reads its
	 * size.
	 */
	public void notifyData(List<QualityItemList> list ) {
		this.listData = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		// Typed as Object, so getContentView casts the result back to QualityItemList.
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getContentView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.inflate_quality_item_listview, null);

			holder.tv_quality_item_big_name = (TextView) convertView
					.findViewById(R.id.tv_quality_item_big_name);

			holder.tv_quality_item_big_num = (TextView) convertView
					.findViewById(R.id.tv_quality_item_big_num);

			holder.iv_quality_item_big_icon = (ImageView) convertView
					.findViewById(R.id.iv_quality_item_big_icon);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 QualityItemList data = (QualityItemList) getItem(position);
		// A null entry skips binding, so the row keeps whatever it last showed.
		if (data != null) {
			
			String pic_url = data.getLogo();
			if (!TextUtils.isEmpty(pic_url)) {
				loader.displayImage(pic_url, holder.iv_quality_item_big_icon, options);
			}else{
				// An empty logo URL still goes to the loader, so the placeholder replaces a
				// recycled row's old icon.
				loader.displayImage("", holder.iv_quality_item_big_icon, options);
			}
			holder.tv_quality_item_big_name.setText(data.getName());
			// Count text is the home_quality_item_num_seconed string followed by the report count,
			// e.g. that text then "15".
			holder.tv_quality_item_big_num.setText(mContext
					.getResources()
					.getString(
							R.string.home_quality_item_num_seconed)
					+ data.getCountOfReport());
		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_quality_item_big_name, tv_quality_item_big_num;
		ImageView iv_quality_item_big_icon;

	}

}
