/*
 * Positions a marker image along a bar and swaps its picture by the given fraction. setBarLocation
 * turns the fraction into a distance measured from the bar's right end, then moves the marker by
 * setting its left padding. It keeps the marker fully inside the bar at either end. Callers take
 * the inflated view from getView and add it to their own layout.
 */
package com.js.shiance.app.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.garvirix.ssdsss.R;
import com.js.shiance.utils.L;

/**
 * 自定义progressBar
 * 
 */
public class MySeekBar {

	private Context mContext;
	private View view;
	private ImageView iv_myseekbar_bar;

	public MySeekBar(Context context) {
		mContext = context;
		view = View.inflate(context, R.layout.myseekbar, null);
		iv_myseekbar_bar = (ImageView) view.findViewById(R.id.iv_myseekbar_bar);
	}

	public View getView() {
		return view;
	}

	/**
	 * 设置进度条
	 * 
	 * @param width
	 *            父容器的宽
	 * @param persent
	 *            当前进度
	 */
	@SuppressWarnings("deprecation")
	public void setBarLocation(int width, double persent) {
		// The distance grows as the fraction falls. Example: width 500 and persent 0.3 give
		// progress 350; persent 0.9 gives 50.
		int progress = (int) (width * (1 - persent));// 得到当前进度条的长度
		// Picks one of five images in bands of 0.2. A fraction of 1 or more matches no band and
		// keeps the previous image; the branches below may replace this choice near the bar's
		// ends.
		if (persent < 0.2) {
			iv_myseekbar_bar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk1));
		} else if (persent < 0.4) {
			iv_myseekbar_bar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk2));
		} else if (persent < 0.6) {
			iv_myseekbar_bar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk3));
		} else if (persent < 0.8) {
			iv_myseekbar_bar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk4));
		} else if (persent < 1) {
			iv_myseekbar_bar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk5));
		}
		// 得到当前控件的长（不含上次设置的左内边距）
		int barWidth = iv_myseekbar_bar.getWidth() - iv_myseekbar_bar.getPaddingLeft() - iv_myseekbar_bar.getPaddingRight();

		// barWidth is the image's drawn width minus its padding. getWidth is 0 until the view has
		// been laid out, so a call before layout centres on zero width.
		L.e("TAG", "width------>" + width);
		L.e("TAG", "progress------>" + progress);
		L.e("TAG", "barWidth / 2------>" + (barWidth / 2));
		int left = 0;// 控制控件的左值

		// Three cases split the bar. With width 500 and barWidth 40: progress under 20 pins left
		// at 0; 20 to 479 centres the marker; 480 and up pins it at 460. The end cases use
		// alternate images for some bands.
		if (progress < barWidth / 2) {// 当进度条的当前到开始的长度小于滚动条长度的一半时的设置
			left = 0;

			if (persent < 0.2) {
				iv_myseekbar_bar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk1));
			} else if (persent < 0.4) {
				iv_myseekbar_bar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk2));
			} else if (persent < 0.6) {
				iv_myseekbar_bar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk3));
			} else if (persent < 0.8) {
				iv_myseekbar_bar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk4_1));
			} else if (persent < 1) {
				iv_myseekbar_bar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk5_1));
			}

		} else if (progress >= barWidth / 2 && (barWidth / 2 + progress) < width) {// 当进度条的当前到开始的长度大于滚动条长度的一半小于进度条总长度减去滚动条长度的一半时的设置
			// Centres the marker on progress. Example: progress 300 and a marker 40 wide give
			// left 280.
			left = progress - barWidth / 2;

		} else if (barWidth / 2 + progress >= width) {// 当进度条当前值加上控件的宽度的一半大于等于控件的宽度时设置进度
			// Pins the marker to the right end so its full width stays inside the bar.
			left = width - barWidth;
			if (persent < 0.2) {
				iv_myseekbar_bar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk1_1));
			} else if (persent < 0.4) {
				iv_myseekbar_bar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk2_1));
			} else if (persent < 0.6) {
				iv_myseekbar_bar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk3));
			} else if (persent < 0.8) {
				iv_myseekbar_bar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk4));
			} else if (persent < 1) {
				iv_myseekbar_bar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk5));
			}
		}

		// Only the left padding moves the marker; the other sides keep their values. barWidth
		// above subtracts the old padding, so repeated calls do not add up.
		iv_myseekbar_bar.setPadding(left, iv_myseekbar_bar.getPaddingTop(), iv_myseekbar_bar.getPaddingRight(),
				iv_myseekbar_bar.getPaddingBottom());
	}
}
