/*
 * Binds SearchBean results to rows showing an image, a title, a report count, a risk marker or a
 * fallback text, and up to five coloured label chips. getContentView reuses rows through a
 * ViewHolder tag. addSeekBar measures the marker frame once after layout, and setSeekBarLocation
 * converts the parsed risk value into a left padding and a drawable. The frame and marker widths
 * live in fields, so after the first measure every row uses the same numbers.
 */
package com.js.shiance.app.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.js.shiance.app.bean.ProAttachment;
import com.js.shiance.app.home.quality.bean.SearchBean;
import com.js.shiance.app.view.FlowLayout;
import com.js.shiance.app.view.pullrefreshview.BaseAdapterShowNoMore;
import com.js.shiance.utils.DensityUtil;
import com.js.shiance.utils.DrawableUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapterShowNoMore {
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<SearchBean> commodity_list;
	private DisplayImageOptions options;
	private ImageLoader loader;

	/**
	 * One colour per chip position; with labels capped at five, each index stays inside these five
	 * entries.
	 */
	private int[] roundProgressColors = { -546990, -5992270,
			-10185021, -309674, -14301521 };
	/**
	 * Pixel width of the marker frame; stays 0 until the first layout callback stores it.
	 */
	private int totalWidth;

	/**
	 * Marker image width less its left padding, read lazily and read again while it is still 0.
	 */
	private int barWidth;

	public SearchAdapter(Context context, ArrayList<SearchBean> list) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.context = context;
		commodity_list = list;
		loader = ImageLoader.getInstance();
		// Loading, empty-URI and failure states all show the same placeholder, cached in memory
		// and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.sac) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.sac) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.sac) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build();

	}

	/**
	 * 更新数据源
	 * 
	 * @param list
	 *            要更新的数据源
	 */
	public void notifydata(ArrayList<SearchBean> list) {
		// Takes the new list as is; a null list is allowed because getCount treats it as empty.
		commodity_list = list;

		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view asks for no items from it.
		return commodity_list == null ? 0 : commodity_list.size();
	}

	@Override
	public Object getItem(int position) {
		return commodity_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * ViewHolder模式：将item中的控件缓存起来，重新绘制时直接通过getTag取出，
	 * 而不需要重新到布局文件中查找。
	 */
	public class ViewHolder {

		private ImageView iv_item_search;
		private TextView tv_item_search_title;
		private TextView tv_search_commodity;
		private TextView tv_item_search_num;
		private LinearLayout ll_item_search_quality;
		FrameLayout fl_myseekbar;
		ImageView iv_myseekbarsmall_bar;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getContentView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final SearchBean commodityInfo = (SearchBean) getItem(position);

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_search_commodity,
					null);
			viewHolder.ll_item_search_quality = (LinearLayout) convertView
					.findViewById(R.id.ll_item_search_quality);
			viewHolder.iv_item_search = (ImageView) convertView
					.findViewById(R.id.iv_item_search);
			viewHolder.tv_item_search_title = (TextView) convertView
					.findViewById(R.id.tv_item_search_title);
			viewHolder.tv_search_commodity = (TextView) convertView
					.findViewById(R.id.tv_search_commodity);
			viewHolder.tv_item_search_num = (TextView) convertView
					.findViewById(R.id.tv_item_search_num);
			viewHolder.fl_myseekbar = (FrameLayout) convertView
					.findViewById(R.id.fl_myseekbar);
			viewHolder.iv_myseekbarsmall_bar = (ImageView) convertView
					.findViewById(R.id.iv_myseekbarsmall_bar);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (commodityInfo != null) {
			List<ProAttachment> imagelist = commodityInfo.getImgList();
			// The placeholder appears for a null or empty image list or an empty first URL;
			// passing an empty URI instead of skipping the call replaces a recycled row's old
			// picture.
			if (imagelist!=null&&imagelist.size() > 0) {
				String image = imagelist.get(0).getUrl();
				if (!TextUtils.isEmpty(image)) {
					loader.displayImage(image, viewHolder.iv_item_search,
							options, null);
				} else {
					loader.displayImage("", viewHolder.iv_item_search, options,
							null);
				}
			} else {
				loader.displayImage("", viewHolder.iv_item_search, options,
						null);
			}

			if (!TextUtils.isEmpty(commodityInfo.getName())) {
				viewHolder.tv_item_search_title
						.setText(commodityInfo.getName());
			} else {
				viewHolder.tv_item_search_title.setText("");
			}

			// Negative report counts show an empty text; zero and up are printed as plain numbers.
			if (commodityInfo.getReportNum() >= 0) {
				viewHolder.tv_item_search_num.setText(commodityInfo
						.getReportNum() + "");
			} else {
				viewHolder.tv_item_search_num.setText("");
			}
			if (!TextUtils.isEmpty(commodityInfo.getRiskIndex())) {
				viewHolder.fl_myseekbar.setVisibility(View.VISIBLE);// 显示
				viewHolder.tv_search_commodity
						.setVisibility(View.GONE);// 不显示
				// Unparsable risk text falls back to 1.0, giving offset 0 at the left end of the
				// bar.
				double value = 1.0;
				try {
					value = Double.parseDouble(commodityInfo.getRiskIndex());
				} catch (NumberFormatException e) {
				}
				addSeekBar(viewHolder.fl_myseekbar,
						viewHolder.iv_myseekbarsmall_bar, value);
			} else {
				viewHolder.fl_myseekbar.setVisibility(View.GONE);// 不显示
				viewHolder.tv_search_commodity
						.setVisibility(View.VISIBLE);// 显示
			}

			addLabels(viewHolder.ll_item_search_quality,
					commodityInfo.getNutriLabel());// 营养标签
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
		// The first call before layout registers a listener that reads the frame width and then
		// positions the marker; once totalWidth is set, later rows are positioned at once.
		if (totalWidth == 0) {
			ViewTreeObserver vto2 = group.getViewTreeObserver();
			vto2.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					// Removed inside the callback so it fires just once.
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
		// The offset shrinks as the value grows: a 300 px frame and value 0.5 give 150 px.
		int progress = (int) (totalWidth * (1 - percent));

		// Base drawable picked from five value bands with bounds 0.4, 0.6, 0.8 and 1.0.
		if (percent < 0.4) {
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.srisk1));
		} else if (percent < 0.6) {
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.srisk2));
		} else if (percent < 0.8) {
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.srisk3));
		} else if (percent < 1.0) {
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.srisk4));
		} else {
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.srisk5));
		}
		if (barWidth == 0) {
			barWidth = imageView.getWidth() - imageView.getPaddingLeft();

		}

		// Left-edge case: the offset is under half the marker width, so it is not shifted, and
		// bands from 0.8 up use their _1 drawables; frame 300, barWidth 40 and value 0.95 give
		// offset 15, under 20.
		if (progress < (barWidth) / 2) {

			if (percent < 0.4) {
				imageView.setImageDrawable(context.getResources().getDrawable(
						R.drawable.srisk1));
			} else if (percent < 0.6) {

				imageView.setImageDrawable(context.getResources().getDrawable(
						R.drawable.srisk2));
			} else if (percent < 0.8) {
				imageView.setImageDrawable(context.getResources().getDrawable(
						R.drawable.srisk3));
			} else if (percent < 1.0) {
				imageView.setImageDrawable(context.getResources().getDrawable(
						R.drawable.srisk4_1));
			} else {
				imageView.setImageDrawable(context.getResources().getDrawable(
						R.drawable.srisk5_1));
			}

		} else if (progress >= (barWidth) / 2
				&& ((barWidth) / 2 + progress) < (totalWidth)) {
			// The middle case centres the marker on the offset: value 0.5 gives 150 - 20 = 130.
			progress = progress - (barWidth) / 2;
		} else if (((barWidth) / 2 + progress) >= (totalWidth)) {
			// The right-edge case pins the offset to 300 - 40 + 6 dp for frame 300 and marker 40,
			// and bands below 0.6 use their _1 drawables.
			progress = totalWidth - barWidth
					+ DensityUtil.dip2px(context, 6);
			if (percent < 0.4) {
				imageView.setImageDrawable(context.getResources().getDrawable(
						R.drawable.srisk1_1));
			} else if (percent < 0.6) {

				imageView.setImageDrawable(context.getResources().getDrawable(
						R.drawable.srisk2_1));
			} else if (percent < 0.8) {
				imageView.setImageDrawable(context.getResources().getDrawable(
						R.drawable.srisk3));
			} else if (percent < 1.0) {
				imageView.setImageDrawable(context.getResources().getDrawable(
						R.drawable.srisk4));
			} else {
				imageView.setImageDrawable(context.getResources().getDrawable(
						R.drawable.srisk5));
			}

		}
		// Only the left padding changes, so the marker's position is the padding itself.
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
	private void addLabels(ViewGroup l, String nutriLabel) {

		// Cleared on every bind so a recycled row never shows another item's chips.
		l.removeAllViews();
		if (!TextUtils.isEmpty(nutriLabel)) {
			FlowLayout mLabels = new FlowLayout(context);
			int layoutPadding = DensityUtil.dip2px(context, 25);
			mLabels.setPadding(DensityUtil.dip2px(context, 9), 0, 0, 0);
			mLabels.setHorizontalSpacing(layoutPadding);
			// Split on a literal '|'; 'x|y|z' yields three chips, and more than five pieces are
			// cut to five.
			String[] secsStr = nutriLabel.split("\\|");
			int length = secsStr.length < 5 ? secsStr.length : 5;
			for (int i = 0; i < length; i++) {
				GradientDrawable nomal_drawable;
				TextView textView = new TextView(context);
				nomal_drawable = DrawableUtils.createGragientDrawable(0,
						roundProgressColors[i]);
				textView.setTextColor(roundProgressColors[i]);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				textView.setText(secsStr[i]);
				textView.setBackgroundDrawable(nomal_drawable);
				textView.setGravity(Gravity.CENTER);
				textView.setPadding(DensityUtil.dip2px(context, 2),
						DensityUtil.dip2px(context, 2),
						DensityUtil.dip2px(context, 2),
						DensityUtil.dip2px(context, 2));
				mLabels.addView(
						textView,
						new LayoutParams(LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
			}
			l.addView(mLabels, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			l.setVisibility(View.VISIBLE);
		} else {
			// Null or empty labels hide the container instead of leaving an empty space.
			l.setVisibility(View.GONE);
		}
	}

}
