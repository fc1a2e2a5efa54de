/*
 * Feeds a ViewPager with one page per Recommend_Bean, each page an image loaded from the bean's
 * address. When a network is present, a click on the page opens a screen chosen by the bean's
 * product type. instantiateItem builds, attaches and returns a page that also serves as its key
 * object, so isViewFromObject compares by identity and destroyItem detaches that same view.
 * mAdView holds the pages currently built: each is added in instantiateItem and removed in
 * destroyItem.
 */
package com.js.shiance.app.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.details.Activity_CommodityDetails;
import com.js.shiance.app.home.bean.Recommend_Bean;
import com.js.shiance.app.home.quality.Activity_QualityItem;
import com.js.shiance.app.home.quality.Activity_QualityProductItem;
import com.js.shiance.utils.L;
import com.js.shiance.utils.NetUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class ImagePagerAdapter extends PagerAdapter{
	private ArrayList<View> mAdView = new ArrayList<View>();
	private Context mContext;

	private List<Recommend_Bean> mAdList;
	private ImageLoader loader;
	private DisplayImageOptions options;

	public ImagePagerAdapter(Context context,List<Recommend_Bean> adList)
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
		final Recommend_Bean recommend_Bean = mAdList.get(position);
		final String imageUrl = recommend_Bean.getImgurl();
		final int project_type = recommend_Bean.getProduct_type();
		View view = LayoutInflater.from(mContext).inflate(R.layout.header_viewpager, null);
		ImageView imageView = (ImageView)view.findViewById(R.id.header_imageview);
		// The network check runs once, when the page is built, so a page created offline stays
		// unclickable even after the connection returns.
		if (NetUtil.isNetwork(mContext, false)) {
			// Whether this page gets a listener depends on the first item's addTime, not on this
			// page's own bean; if it equals "1000", no page is clickable. getAddTime() must not
			// return null here.
			if (!mAdList.get(0).getAddTime().equals("1000")) {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Type 0 opens the commodity details screen with the product id, but only if
					// that id is non-empty. Type 1 opens the quality product screen with the
					// product name. Type 2 opens the quality item screen with the special id and
					// title. Any other value does nothing. Ids go through Long.parseLong, so a
					// non-numeric id makes the click throw.
					if (project_type ==0) {
						if (!TextUtils.isEmpty(recommend_Bean.getProid())) {
						Intent intent = new Intent(mContext,Activity_CommodityDetails.class);
						intent.putExtra("id", Long.parseLong(recommend_Bean.getProid()));
						mContext.startActivity(intent);
						}
					}else if (project_type == 1) {
						Intent intent = new Intent(mContext,Activity_QualityProductItem.class);
						intent.putExtra("name", recommend_Bean.getProduct_name());
						mContext.startActivity(intent);
					}else if (project_type == 2) {
						L.e("msg", "====appSpecialId====>"+recommend_Bean.getAppSpecialId());
						Intent intent = new Intent(mContext,Activity_QualityItem.class);
						if (!TextUtils.isEmpty(recommend_Bean.getAppSpecialId())) {
							intent.putExtra("id", Long.parseLong(recommend_Bean.getAppSpecialId()));
							intent.putExtra("specialTitle", recommend_Bean.getTitle());
							mContext.startActivity(intent);
						}
					}
				}
			});
			}
        }
		if(!TextUtils.isEmpty(imageUrl)){
			loader.displayImage(imageUrl, imageView, options, null);
		}else{
			loader.displayImage("", imageView, options, null);
		}
        mAdView.add(view);
		container.addView(view);
		return view;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
		mAdView.remove(object);
	}
}
