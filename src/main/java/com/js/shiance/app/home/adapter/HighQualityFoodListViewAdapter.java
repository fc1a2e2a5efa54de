/*
 * Binds a list of Qualityvalues items to list rows, each row showing an image loaded from the
 * item's address and the item's intro text. The constructor sets up the shared image loader once.
 * Its options use one placeholder drawable while loading, for an empty address and on failure, and
 * cache images in memory and on disk. notifyData swaps the backing list and asks for a redraw.
 * getContentView inflates a row or reuses one through a ViewHolder kept in the view's tag, then
 * fills it from getItem.
 */
package com.js.shiance.app.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.home.quality.bean.Qualityvalues;
import com.js.shiance.app.view.pullrefreshview.BaseAdapterShowNoMore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 特色精品
 */
public class HighQualityFoodListViewAdapter extends BaseAdapterShowNoMore{
	
	private Context mContext;
	private List<Qualityvalues> listData;
	private ImageLoader loader;
	private DisplayImageOptions options;
	public HighQualityFoodListViewAdapter(Context context,
			List<Qualityvalues> listData) {
		super(context);
		// The list is kept by reference, not copied, and must not be null, because getCount and
		// getItem call it directly.
		this.listData = listData;
		this.mContext = context;
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.home_viewpage)
				.showImageForEmptyUri(R.drawable.home_viewpage)
				.showImageOnFail(R.drawable.home_viewpage)
				.cacheInMemory(true)
				.cacheOnDisc(true).build();
	}
	public void notifyData(List<Qualityvalues> listData) {
		this.listData = listData;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getContentView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row is inflated and has its child views looked up; a recycled row brings
		// its holder back through the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.inflate_high_quality_food, null);
			holder.tv_inflate_high_quality_food_content = (TextView) convertView.findViewById(R.id.tv_inflate_high_quality_food_content);
			holder.iv_inflate_high_quality_food_icon = (ImageView) convertView.findViewById(R.id.iv_inflate_high_quality_food_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Qualityvalues qualityvalues = (Qualityvalues) getItem(position);
		
		if(qualityvalues!=null){
			String pro = qualityvalues.getImgUrl();
			// An empty or null address still goes through the loader as an empty string, so the
			// empty-address placeholder replaces whatever image a recycled row showed for its
			// previous item.
			if(!TextUtils.isEmpty(pro)){
				loader.displayImage(pro, holder.iv_inflate_high_quality_food_icon,options);
			}else {
				loader.displayImage("",holder.iv_inflate_high_quality_food_icon, options);
			}
			holder.tv_inflate_high_quality_food_content.setText(qualityvalues.getIntro());
		}
		return convertView;
	}
	
	
	
	class ViewHolder {
		TextView tv_inflate_high_quality_food_content ;
		ImageView iv_inflate_high_quality_food_icon;
	}
}
