/*
 * Feeds a ViewPager with one page per ProAttachment, each page an inflated header_viewpager layout
 * whose ImageView the shared ImageLoader fills from that attachment's URL. instantiateItem builds
 * a page, adds it to the container and returns the page view itself as its key. isViewFromObject
 * matches on that same identity, and destroyItem removes the view again. notifyData swaps in a new
 * list reference and asks the pager to refresh; getCount reads that list directly, so it must
 * never be null.
 */
package com.js.shiance.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.bean.ProAttachment;
import com.js.shiance.utils.L;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/** 广告填充器 */
public class CommodityPagerAdapter extends PagerAdapter {
	/** 图片地址 */
	
	private  List<ProAttachment> mAdList;
	/** 上下文 */
	private Context mContext;
	/** 图片控件 */
	private ArrayList<View> mAdView = new ArrayList<View>();
	/** 填充器 */
	public CommodityPagerAdapter(Context context,List<ProAttachment> adLlist) {
		mContext = context;
		mAdList = adLlist;
		// The loader is the process-wide ImageLoader singleton; the options reset the ImageView
		// before each load, cache on disc and decode as RGB_565, which uses half the memory of
		// ARGB_8888 and has no alpha.
		loader = ImageLoader.getInstance(); 
		options = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(true) 
		.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		}
	
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Stores the caller's list itself, not a copy, so later changes the caller makes to it show up
	 * in getCount and instantiateItem.
	 */
	public void notifyData(List<ProAttachment> adLlist){
		L.e("TAG", "pagerAdapter-----------notifyData");
		mAdList = adLlist;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// 最大数量
		return mAdList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
	    // Identity comparison works because instantiateItem returns the inflated page view as the
	    // key object.
	    return view == obj;
	}

	@SuppressLint("InflateParams")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final String imageUrl = mAdList.get(position).getUrl();
	    // Inflated with a null root so the view is not attached yet; it is added to the container
	    // explicitly below, and root layout params are not applied.
	    View view = LayoutInflater.from(mContext).inflate(R.layout.header_viewpager, null);
	    final ImageView imageView=((ImageView)view.findViewById(R.id.header_imageview));
	    final ProgressBar pb_image = ((ProgressBar)view.findViewById(R.id.pb_image));
	    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// With an empty URL no listener is attached, so the progress bar keeps whatever visibility
		// the layout gives it.
		if(!TextUtils.isEmpty(imageUrl)){
			loader.displayImage(imageUrl, imageView,options,new SimpleImageLoadingListener(){
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					pb_image.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					// Only a default branch exists, so every failure type gets the same fallback.
					switch (failReason.getType()) {
						            default:
						                // Loads a fixed drawable URI into the same ImageView with
						                // the same options and no listener, then hides the
						                // progress bar.
						                loader.displayImage("drawable://2130837567", imageView,options,null);
						                pb_image.setVisibility(View.GONE);
						                break;
						}
						
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					pb_image.setVisibility(View.GONE);
					
				}
			});
		}else{
			loader.displayImage("", imageView,options,null);
		}
		// mAdView tracks the pages currently instantiated; destroyItem removes each entry again by
		// object identity.
		mAdView.add(view);
		container.addView(view);
		return view;
		
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 移除视图
		container.removeView((View) object);
		mAdView.remove(object);
	}
	

}
