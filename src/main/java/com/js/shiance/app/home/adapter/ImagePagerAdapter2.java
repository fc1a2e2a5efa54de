/*
 * Abstract ViewPager adapter that shows one image page per InformationCatagory, using the image
 * address of its news item, and hands clicks to the subclass through onMyClick. Pages follow the
 * usual cycle: instantiateItem builds, attaches and returns a view, isViewFromObject matches it by
 * identity, and destroyItem detaches it. mAdView tracks the pages currently built.
 */
package com.js.shiance.app.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.home.information.bean.InformationCatagory;
import com.js.shiance.utils.NetUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public abstract class ImagePagerAdapter2 extends PagerAdapter{
	private ArrayList<View> mAdView = new ArrayList<View>();
	private Context mContext;

	private List<InformationCatagory> mAdList;
	private ImageLoader loader;
	private DisplayImageOptions options;
	
	public ImagePagerAdapter2(Context context,List<InformationCatagory> adList)
	{
		mContext = context;
		this.mAdList = adList;
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_launcher)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	/**
	 * 点击的回调
	 * @param information
	 */
	public abstract void onMyClick(InformationCatagory information);
	
	@Override
	public int getCount() {
		return mAdList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@SuppressWarnings("deprecation")
	@Override
	@SuppressLint("InflateParams")
	public Object instantiateItem(ViewGroup container,final int position)
	{
		// A null or empty list builds no page, and null is returned instead of a view.
		if(mAdList!=null&&mAdList.size()>0){
			final String imageUrl = mAdList.get(position).getNews().getImgurl();
			View view = LayoutInflater.from(mContext).inflate(R.layout.header_viewpager, null);
			ImageView imageView = (ImageView)view.findViewById(R.id.header_imageview);
			// The listener is attached only if a network is available at the moment the page is
			// built.
			if (NetUtil.isNetwork(mContext, false)) {
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (TextUtils.isEmpty(imageUrl)||imageUrl.contains("drawable://"))
						{
							return;
						}
						// The item is read from the list again at click time, so it reflects
						// whatever the list holds at that position then, not when the page was
						// built.
						onMyClick(mAdList.get(position));
					}
				});
	        }
			if(!TextUtils.isEmpty(imageUrl)){
				loader.displayImage(imageUrl, imageView, options, null);
			}else{
				loader.displayImage("", imageView, options, null);
			}
	        mAdView.add(view);
			container.addView(view);
			return view;
		}else{
			return null;
		}
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
		mAdView.remove(object);
	}
}
