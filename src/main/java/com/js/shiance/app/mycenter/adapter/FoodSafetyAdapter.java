/*
 * Backs a list of partner entries, each row showing the partner's image and opening the partner's
 * link in Activity_Webview when tapped. The caller hands in the list and later swaps it through
 * notifyData. getView reuses inflated rows through a ViewHolder stored as the view tag, loads
 * images through the shared ImageLoader with one set of display options, and rebinds the click
 * target on every call.
 */
package com.js.shiance.app.mycenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.mycenter.about.Activity_Webview;
import com.js.shiance.app.mycenter.about.bean.Partners;
import com.js.shiance.utils.L;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FoodSafetyAdapter extends BaseAdapter {

	private Context context;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private ArrayList<Partners> partners;

	public FoodSafetyAdapter(Context context, ArrayList<Partners> partners) {
		this.context = context;
		this.partners = partners;
		loader = ImageLoader.getInstance();
		// The same drawable covers loading, empty URI and failure, so a recycled row shows the
		// placeholder rather than the previous partner's image while its new one loads.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.sac) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.sac) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.sac) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build();
	}

	/**
	 * Keeps the passed list itself rather than a copy; the list must not be null, since getCount
	 * calls size on it.
	 */
	public void notifyData(ArrayList<Partners> partners) {
		this.partners = partners;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return partners.size();
	}

	@Override
	public Object getItem(int position) {
		return partners.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_foodsafety, null);
			holder = new ViewHolder();
			holder.iv_item_foodsafety = (ImageView) convertView.findViewById(R.id.iv_item_foodsafety);
			holder.ll_item_foodsafety = (LinearLayout) convertView.findViewById(R.id.ll_item_foodsafety);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Partners partner = partners.get(position);
		L.e("msg", "=======" + partner);
		if (partner.getPartnerImgurl() != null) {
			loader.displayImage(partner.getPartnerImgurl(), holder.iv_item_foodsafety, options, null);
		} else {
			// A null image URL becomes an empty string, so the loader applies the empty-URI
			// placeholder instead of leaving the old bitmap in a recycled view.
			loader.displayImage("", holder.iv_item_foodsafety, options, null);
		}
		// The URL is captured on each bind and the listener is replaced each time, so a recycled
		// row opens the partner it currently shows.
		final String url = partner.getPartnerUrl();
		holder.ll_item_foodsafety.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, Activity_Webview.class);
				intent.putExtra("showuri", url);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private ImageView iv_item_foodsafety;
		private LinearLayout ll_item_foodsafety;
	}

}
