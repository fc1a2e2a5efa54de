/*
 * Binds a list of Product entries to rows that show an image, a name, a report count, either a
 * risk marker or a fallback text, and up to five coloured label chips. getContentView inflates or
 * reuses a row, caching its views in ViewHolder, then fills it. addSeekBar waits for the marker
 * frame's first layout to learn its width, and setSeekBarLocation turns the parsed risk value into
 * a left padding that slides the marker image and picks its drawable. The frame width and marker
 * width are stored in fields once, so every row after that uses the same numbers.
 */
package com.js.shiance.app.home.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.home.quality.bean.ImageUrl;
import com.js.shiance.app.home.quality.bean.Product;
import com.js.shiance.app.view.FlowLayout;
import com.js.shiance.app.view.pullrefreshview.BaseAdapterShowNoMore;
import com.js.shiance.utils.DensityUtil;
import com.js.shiance.utils.DrawableUtils;
import com.js.shiance.utils.L;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class QualityProductItemListViewAdapter extends BaseAdapterShowNoMore {

	/**
	 * Text and chip colours for the labels, picked by label position; addLabels stops at five
	 * labels, so the index never passes the end of this array.
	 */
	private int[] roundProgressColors = { -546990, -5992270,
		-10185021, -309674, -14301521 };
	private Context mContext;
	private List<Product> listData;
	private DisplayImageOptions options;
	private ImageLoader loader;

	/**
	 * Pixel width of the marker frame, read once after its first layout; zero means not measured
	 * yet and makes addSeekBar defer positioning.
	 */
	private int totalWidth;
	/**
	 * Width of the marker image without its left padding, read on the first positioning call; a
	 * zero read is tried again on the next call.
	 */
	private int barWidth;
	public QualityProductItemListViewAdapter(Context context,
			List<Product> listData) {
		super(context);
		this.listData = listData;
		this.mContext=context;
		loader = ImageLoader.getInstance();
		// One option set shared by all rows: the same drawable shows while loading, for an empty
		// URI and on failure, so rows without an image still get a picture.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.sac) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.sac) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.sac) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build();
	}
	
	/**
	 * Swaps in the given list reference without copying and redraws; getCount and getItem read
	 * that list directly, so it must not be null.
	 */
	public void notifyData(List<Product> listData) {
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

	/**
	 * ViewHolder模式：将item中的控件缓存起来，重新绘制时直接通过getTag取出，
	 * 而不需要重新到布局文件中查找。
	 */
	class ViewHolder {
		TextView tv_quality_item_big_name;
		TextView tv_quality_item_big_num;
		TextView tv_quality_commodity;
		ImageView iv_quality_product_icon;
		FrameLayout fl_myseekbar;
		ImageView iv_myseekbarsmall_bar;
		LinearLayout id_quality_product_nurlab;
	}

	@Override
	public View getContentView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row already holds its ViewHolder as tag, so the findViewById lookups run only
		// when a row is first inflated.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.inflate_quality_product_itme_listview, null);
			viewHolder.tv_quality_item_big_name = (TextView) convertView
					.findViewById(R.id.quality_product_shoping_name);
			viewHolder.tv_quality_item_big_num = (TextView) convertView
					.findViewById(R.id.quality_product_shoping_number);
			viewHolder.tv_quality_commodity = (TextView) convertView
					.findViewById(R.id.tv_quality_commodity);
			viewHolder.iv_quality_product_icon = (ImageView) convertView
					.findViewById(R.id.iv_quality_product_icon);
			viewHolder.fl_myseekbar = (FrameLayout) convertView
					.findViewById(R.id.fl_myseekbar);
			viewHolder.iv_myseekbarsmall_bar = (ImageView) convertView
					.findViewById(R.id.iv_myseekbarsmall_bar);
			viewHolder.id_quality_product_nurlab = (LinearLayout) convertView
					.findViewById(R.id.id_quality_product_nurlab);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
			
		}
		//加载数据
		Product product=(Product)getItem(position);
		if(product!=null){
			List<ImageUrl> imgList=product.getImgList();
			// Only the first image of the product is shown; a null or empty list leaves image
			// null.
			ImageUrl pro=(imgList!=null&&!imgList.isEmpty())?imgList.get(0):null;
			String image=pro!=null?pro.getUrl():null;
			if(!TextUtils.isEmpty(image)){
				loader.displayImage(image, viewHolder.iv_quality_product_icon, options);
			}else {
				// An empty URI is still passed so the loader puts the empty-URI drawable in place
				// of a recycled row's old picture.
				loader.displayImage("", viewHolder.iv_quality_product_icon, options);
			}
			
			if(!TextUtils.isEmpty(product.getRiskIndex())){
				viewHolder.fl_myseekbar.setVisibility(View.VISIBLE);//显示
				viewHolder.tv_quality_commodity.setVisibility(View.GONE);//不显示
				// Risk text that does not parse as a number falls back to 1.0, which gives an
				// offset of totalWidth * 0 = 0, the left end of the bar.
				double value=1.0;
				try {
					value = Double.parseDouble(product.getRiskIndex());
				} catch (NumberFormatException e) {
				}
				L.e("TAG", "position-->"+position+"   "+product.getName()+"   "+value);
				addSeekBar(viewHolder.fl_myseekbar, viewHolder.iv_myseekbarsmall_bar, value);
			}else {
				viewHolder.fl_myseekbar.setVisibility(View.GONE);//不显示
				viewHolder.tv_quality_commodity.setVisibility(View.VISIBLE);//显示
			}
		
			addLabels(viewHolder.id_quality_product_nurlab,product.getNutriLabel());//营养标签
		
			viewHolder.tv_quality_item_big_name.setText(product.getName());//名称
			viewHolder.tv_quality_item_big_num.setText(mContext.getResources().getString(R.string.mycollect_shoping_number)+product.getReportNum());
		}
		
		return convertView;
	}
	
	/**
	 * 设置拖动图标的显示
	 * 
	 * @param group
	 *            父类容器
	 * @param imageView
	 *            拖动图标
	 * @param percent
	 *            百分比
	 */
	private void addSeekBar(final FrameLayout group, final ImageView imageView,
			final double percent) {
		// Before any layout the frame reports width 0, so the first call registers a one-shot
		// listener that measures it and then positions the marker; later calls reuse the stored
		// width. Rows bound before that first layout each add their own listener.
		if (totalWidth == 0) {
			ViewTreeObserver vto2 = group.getViewTreeObserver();
			vto2.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					// Removed first so the listener runs only once, even though global layout
					// fires again on later passes.
					group.getViewTreeObserver().removeGlobalOnLayoutListener(
							this);
					totalWidth = group.getWidth();
					setSeekBarLocation(imageView, percent);
				}
			});
		} else {
			setSeekBarLocation(imageView, percent);
		}
	}
	
	/**
	 * 设置拖动图标位置
	 * 
	 * @param imageView
	 * @param percent
	 */
	private void setSeekBarLocation(ImageView imageView, double percent) {
		L.e("TAG", "totalWidth-->"+totalWidth);
		// The marker's offset shrinks as the value grows: with totalWidth 400, value 0.25 gives
		// 300 px and value 1.0 gives 0.
		int progress = (int) (totalWidth * (1 - percent));
		L.e("TAG", "progress-->"+totalWidth * (1 - percent));

		// Default drawable by value band: below 0.4, 0.4 to 0.6, 0.6 to 0.8, 0.8 to 1.0, and 1.0
		// or more.
		if (percent < 0.4) {
			imageView.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.srisk1));
		} else if (percent < 0.6) {
			imageView.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.srisk2));
		} else if (percent < 0.8) {
			imageView.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.srisk3));
		} else if (percent < 1.0) {
			imageView.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.srisk4));
		} else {
			imageView.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.srisk5));
		}
		if (barWidth == 0) {
			// Subtracting the current left padding leaves the image's own width, since an earlier
			// bind of a recycled row may already have padded it.
			barWidth = imageView.getWidth() - imageView.getPaddingLeft();
		}
		L.e("TAG", "barWidth-->"+barWidth);
		// Near the left edge the offset is kept as is, and values from 0.8 up switch to the _1
		// drawables; with totalWidth 400 and barWidth 60, value 0.95 gives offset 20, below the
		// half bar of 30, so padding stays 20.
		if (progress < (barWidth) / 2) {

			if (percent < 0.4) {
				imageView.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.srisk1));
			} else if (percent < 0.6) {

				imageView.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.srisk2));
			} else if (percent < 0.8) {
				imageView.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.srisk3));
			} else if (percent < 1.0) {
				imageView.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.srisk4_1));
			} else {
				imageView.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.srisk5_1));
			}

		} else if (progress >= (barWidth) / 2
				&& ((barWidth) / 2 + progress) < (totalWidth)) {
			// In the middle the image is shifted left by half its width so its centre sits on the
			// computed point: value 0.25 gives 300 - 30 = 270.
			progress = progress - (barWidth) / 2;
		} else if (((barWidth) / 2 + progress) >= (totalWidth)) {
			// Near the right edge the offset is pinned to totalWidth - barWidth plus 6 dp, and
			// values below 0.6 switch to the _1 drawables; value 0 gives 400 - 60 + 6 dp.
			progress = totalWidth - barWidth + DensityUtil.dip2px(mContext, 6);
			if (percent < 0.4) {
				imageView.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.srisk1_1));
			} else if (percent < 0.6) {

				imageView.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.srisk2_1));
			} else if (percent < 0.8) {
				imageView.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.srisk3));
			} else if (percent < 1.0) {
				imageView.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.srisk4));
			} else {
				imageView.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.srisk5));
			}

		}
		// Only the left padding moves the marker; the other paddings are kept as they were.
		imageView.setPadding(progress, imageView.getPaddingTop(),
				imageView.getPaddingRight(), imageView.getPaddingBottom());

	}
	
	/**
	 * 营养标签添加
	 * 
	 * @param l
	 * @param nutriLabel
	 */
	@SuppressWarnings("deprecation")
	private void addLabels(ViewGroup l,String nutriLabel) {

		// Old chips are cleared first because a recycled row may still hold another item's labels.
		l.removeAllViews();
		if (!TextUtils.isEmpty(nutriLabel)) {
			l.removeAllViews();
			FlowLayout mLabels = new FlowLayout(mContext);
			int layoutPadding = DensityUtil.dip2px(mContext, 25);
			mLabels.setPadding(DensityUtil.dip2px(mContext, 9), 0, 0, 0);
			mLabels.setHorizontalSpacing(layoutPadding);
			// Split on a literal '|', escaped because split takes a regex; 'a|b' gives two chips,
			// and pieces beyond the fifth are dropped.
			String[] secsStr = nutriLabel.split("\\|");
			int length = secsStr.length < 5 ? secsStr.length : 5;
			for (int i = 0; i < length; i++) {
				GradientDrawable nomal_drawable;
				TextView textView = new TextView(mContext);
				// Text colour and background both come from the colour at the chip's position.
				nomal_drawable = DrawableUtils.createGragientDrawable(0, roundProgressColors[i]);
				textView.setTextColor(roundProgressColors[i]);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
				textView.setText(secsStr[i]);
				textView.setBackgroundDrawable(nomal_drawable);
				textView.setGravity(Gravity.CENTER);
				textView.setPadding(DensityUtil.dip2px(mContext, 2),
						DensityUtil.dip2px(mContext, 2),
						DensityUtil.dip2px(mContext, 2),
						DensityUtil.dip2px(mContext, 2));
				mLabels.addView(
						textView,
						new LayoutParams(LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
			}
			l.addView(mLabels, new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			l.setVisibility(View.VISIBLE);
		} else {
			// A null or empty label string hides the container.
			l.setVisibility(View.GONE);
		}
	}

}
