/*
 * Shows the user's collected products as rows with image, name, report count, update date, a
 * risk-index marker and up to five nutrition labels. getContentView binds each row through a
 * recycled ViewHolder. addSeekBar and setSeekBarLocation place a marker image inside a frame by
 * shifting its left padding. They use the frame width measured once and cached in totalWidth, and
 * the marker width cached in barWidth, both shared by all rows. notifyData swaps the list and sets
 * flag, where 1 shows a selection icon on each row.
 */
package com.js.shiance.app.mycenter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.mycenter.collect.bean.Product;
import com.js.shiance.app.view.FlowLayout;
import com.js.shiance.app.view.pullrefreshview.BaseAdapterShowNoMore;
import com.js.shiance.utils.DensityUtil;
import com.js.shiance.utils.DrawableUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyCollectListViewAdapter extends BaseAdapterShowNoMore {

	private Context mContext;
	private List<Product> listData;
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Marker image width minus its left padding, taken from the first marker that reports a width
	 * and reused for every row.
	 */
	private int barWidth;
	/**
	 * Width of the risk frame, 0 until the first layout pass measures it; after that every row
	 * positions its marker without waiting.
	 */
	private int totalWidth;
	private int flag; //表示编辑CollectListViewAdapter

	/**
	 * Five label colors indexed by label position, which is why addLabels caps the label count at
	 * five.
	 */
	private int[] roundProgressColors = { 0xfff7a752, 0xffa490b2, 0xff6496c3, 0xfffb4656, 0xff25c6af };

	public MyCollectListViewAdapter(Context ctx, List<Product> listData) {
		super(ctx);
		this.listData = listData;
		mContext = ctx;
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.sac) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.sac) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.sac) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build();

	}

	/**
	 * flag 1 turns on the selection icons; any other value hides them.
	 */
	public void notifyData(List<Product> listData, int flag) {
		this.flag = flag;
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

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getContentView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.inflate_mycollect_foot, null);

			holder.productName = (TextView) convertView.findViewById(R.id.mycollect_shoping_name);// productName
			holder.tv_mycollect_commodity = (TextView) convertView.findViewById(R.id.tv_mycollect_commodity);// 参与商提示
			holder.updateDate = (TextView) convertView.findViewById(R.id.mycollect_shoping_time);// updateDate
			holder.reportNum = (TextView) convertView.findViewById(R.id.mycollect_shoping_number);// reportNum
			holder.safe = (TextView) convertView.findViewById(R.id.mycollect_safe);// 暂时没用.
			holder.productImg = (ImageView) convertView.findViewById(R.id.iv_mycollect_icon);// 产品图片
			holder.iv_mycollect_select_icon = (ImageView) convertView.findViewById(R.id.iv_mycollect_select_icon);// 选中图标
			holder.fl_myseekbar = (FrameLayout) convertView.findViewById(R.id.fl_myseekbar);// 风险指数父布局
			holder.iv_myseekbarsmall_bar = (ImageView) convertView.findViewById(R.id.iv_myseekbarsmall_bar);// 风险指数
			holder.ll_mycollet_product_nurlabe = (LinearLayout) convertView.findViewById(R.id.ll_mycollet_product_nurlabe);// nutriLabel

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Product product = (Product) getItem(position);

		if (product != null) {
			
			// In edit mode the icon shows checked when the product's getNow() is 1 and unchecked
			// otherwise.
			if(flag==1){
				holder.iv_mycollect_select_icon.setVisibility(View.VISIBLE);
				if(product.getNow()==1){
					holder.iv_mycollect_select_icon.setBackgroundResource(R.drawable.myapply_check);
				}else{
					holder.iv_mycollect_select_icon.setBackgroundResource(R.drawable.myapply_uncheck);
				}
			}else{
				holder.iv_mycollect_select_icon.setVisibility(View.GONE);
			}
			
			
			//图片
			final String pro = product.getProductImg();
			if (!TextUtils.isEmpty(pro)) {
				loader.displayImage(pro, holder.productImg, options);
			} else {
				loader.displayImage("", holder.productImg, options);
			}

			//更新日期
			String time = product.getUpdateDate();
			if (!TextUtils.isEmpty(time)) {
				holder.updateDate.setVisibility(View.VISIBLE);
				// updateDate is read as epoch milliseconds; a non-numeric value makes
				// Long.parseLong throw.
				Date date = new Date(Long.parseLong(time));
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				holder.updateDate.setText(dateFormat.format(date) + mContext.getResources().getString(R.string.mycollect_shoping_time));
			} else {
				holder.updateDate.setVisibility(View.GONE);
			}

			// 风险指数 seekbar
			if (!TextUtils.isEmpty(product.getRiskIndex())) {
				holder.fl_myseekbar.setVisibility(View.VISIBLE);
				holder.tv_mycollect_commodity.setVisibility(View.GONE);
				// If riskIndex cannot be parsed, percent stays 1, so the marker takes the percent
				// >= 1 drawable branch and sits at the left edge with progress 0.
				double percent = 1;

				try {
					percent = Double.parseDouble(product.getRiskIndex());
				} catch (NumberFormatException e) {
				}

				// A negative index hides the bar and shows the commodity text instead, the same as
				// an empty index.
				if (percent < 0) {
					holder.fl_myseekbar.setVisibility(View.GONE);
					holder.tv_mycollect_commodity.setVisibility(View.VISIBLE);
				} else {
					holder.fl_myseekbar.setVisibility(View.VISIBLE);
					holder.tv_mycollect_commodity.setVisibility(View.GONE);
					 addSeekBar(holder.fl_myseekbar,holder.iv_myseekbarsmall_bar,percent);
				}
			} else {
				holder.fl_myseekbar.setVisibility(View.GONE);
				holder.tv_mycollect_commodity.setVisibility(View.VISIBLE);
			}

			//营养标签
			addLabels(holder.ll_mycollet_product_nurlabe, product.getNutriLabel());
			holder.productName.setText(product.getProductName());
			holder.reportNum.setText(mContext.getResources().getString(R.string.mycollect_shoping_number) + product.getReportNum());
		}
		return convertView;

	}

	/**
	 * When the frame width is still unknown, positioning waits for the next global layout. The
	 * listener removes itself on its first call so it runs once, then caches the width for all
	 * later rows.
	 */
	private void addSeekBar(final FrameLayout group,final ImageView imageView,final double percent) {
		if (totalWidth == 0) {
			ViewTreeObserver vto2 = group.getViewTreeObserver();
			vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					group.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					totalWidth = group.getWidth();
					setSeekBarLocation(imageView,percent);
				}
			});
		} else {
			setSeekBarLocation(imageView,percent);
		}

	}

	private void setSeekBarLocation(final ImageView imageView,final double percent) {
		// Picks the marker drawable by band: below 0.4, below 0.6, below 0.8, below 1, and 1 or
		// more.
		if (percent < 0.4)
			imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.srisk1));
		else if (percent < 0.6)
			imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.srisk2));
		else if (percent < 0.8)
			imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.srisk3));
		else if (percent < 1)
			imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.srisk4));
		else
			imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.srisk5));
		// The marker moves right as percent falls: with totalWidth 300, percent 0.25 gives
		// progress (int) (300 * 0.75) = 225.
		int progress = (int) (totalWidth * (1 - percent));

		int left = 0;

		// Subtracting the left padding gives the image's own width, since padding is what shifts
		// it; the value is cached once the first non-zero width appears.
		if (barWidth == 0)
			barWidth = imageView.getWidth() - imageView.getPaddingLeft();

		// Three cases with barWidth 40 and totalWidth 300. Progress 15 is under half the marker,
		// so left is 15 and bands from 0.8 upward switch to their _1 drawables. Progress 225
		// centers the marker, so left = 225 - 20 = 205. Progress 294 would run past the right
		// edge, so left is pinned.
		if (progress < barWidth / 2) {
			left = progress;
			if (percent < 0.4)
				imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.srisk1));
			else if (percent < 0.6)
				imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.srisk2));
			else if (percent < 0.8)
				imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.srisk3));
			else if (percent < 1)
				imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.srisk4_1));
			else
				imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.srisk5_1));
		} else if (progress >= barWidth / 2 && barWidth / 2 + progress < totalWidth)
			left = progress - barWidth / 2;
		else if (barWidth / 2 + progress >= totalWidth) {
			// Near the right edge the marker is pinned to totalWidth minus barWidth plus a 6dp
			// offset, and bands below 0.6 switch to their _1 drawables.
			left = totalWidth - barWidth + DensityUtil.dip2px(mContext, 6);
			if (percent < 0.4)
				imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.srisk1_1));
			else if (percent < 0.6)
				imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.srisk2_1));
			else if (percent < 0.8)
				imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.srisk3));
			else if (percent < 1)
				imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.srisk4));
			else
				imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.srisk5));
		}

		// Only the left padding changes; the marker is positioned by padding rather than by layout
		// params.
		imageView.setPadding(left, imageView.getPaddingTop(), imageView.getPaddingRight(), imageView.getPaddingBottom());

	}

	private void addLabels(final ViewGroup group, String nutriLabel) {
		// Cleared first so a recycled row never keeps labels from its previous product.
		group.removeAllViews();
		String[] array;
		if (!TextUtils.isEmpty(nutriLabel)) {
			FlowLayout layout = new FlowLayout(mContext);
			int layoutPadding = DensityUtil.dip2px(mContext, 25);
			layout.setPadding(DensityUtil.dip2px(mContext, 9), 0, 0, 0);
			layout.setHorizontalSpacing(layoutPadding);
			// Labels are separated by '|' or ';': "a|b;c" gives three labels, and only the first
			// five are shown so each gets its own color.
			array = nutriLabel.split("\\||;");
			int length;
			if (array.length < 5) {
				length = array.length;
			} else {
				length = 5;
			}
			for (int i = 0; i < length; i++) {
				TextView view = new TextView(mContext);
				// Label i uses color i for both its text and the background drawable built from
				// it.
				GradientDrawable nomal_drawable = DrawableUtils.createGragientDrawable(0, roundProgressColors[i]);
				view.setTextColor(roundProgressColors[i]);
				view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				view.setText(array[i]);
				view.setBackgroundDrawable(nomal_drawable);
				view.setGravity(Gravity.CENTER);
				view.setPadding(DensityUtil.dip2px(mContext, 2), DensityUtil.dip2px(mContext, 2), DensityUtil.dip2px(mContext, 2), DensityUtil.dip2px(mContext, 2));
				layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			group.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			group.setVisibility(View.VISIBLE);
		} else {
			// With no labels the container is hidden; it was already emptied above.
			group.setVisibility(View.GONE);
		}
	}

	class ViewHolder {
		TextView productName;// productName
		TextView tv_mycollect_commodity;// 参与商提示
		TextView updateDate;// updateDate
		TextView reportNum;// reportNum
		TextView safe;// 暂时没用.
		ImageView productImg;// 产品图片
		FrameLayout fl_myseekbar;// 风险指数父布局
		ImageView iv_myseekbarsmall_bar;// 风险指数
		ImageView iv_mycollect_select_icon;// 选中图标
		LinearLayout ll_mycollet_product_nurlabe;// nutriLabel

	}

}
