/*
 * Wrap-content menu popup inflated from activity_popupwindow. Collect and share clicks go to the
 * caller's listener, and changeImageAndText switches the collect icon and label between saved and
 * unsaved. It keeps no state of its own, so after a toggle the caller must pass in the new state.
 */
package com.js.shiance.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvirix.ssdsss.R;

/**
 * 文章菜单：收藏（ll_collect）和分享（ll_share）交给调用者；收藏项显示是否已收藏
 */
public class ShowCommentPopwindow extends PopupWindow {
	private ImageView iv_collect;
	private TextView tv_collect;

	@SuppressLint("InflateParams")
	public ShowCommentPopwindow(Context context, View.OnClickListener itemsOnClick, boolean isEnshrine) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.activity_popupwindow, null);
		view.findViewById(R.id.ll_collect).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.ll_share).setOnClickListener(itemsOnClick);
		// Both views are looked up before changeImageAndText runs, since it writes to both.
		iv_collect = (ImageView) view.findViewById(R.id.iv_collect);
		tv_collect = (TextView) view.findViewById(R.id.tv_collect);
		changeImageAndText(isEnshrine);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// Outside touches dismiss it; the non-null background lets the back key dismiss it too.
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	public void changeImageAndText(boolean isEnshrine) {
		iv_collect.setImageResource(isEnshrine ? R.drawable.collected : R.drawable.collect);
		tv_collect.setText(isEnshrine ? R.string.commodity_details_collect_save : R.string.commodity_details_save);
	}

	public ImageView getIv_collect() {
		return iv_collect;
	}

	/**
	 * Returns the same TextView that changeImageAndText writes to.
	 */
	public TextView getTv_collec() {
		return tv_collect;
	}
}
