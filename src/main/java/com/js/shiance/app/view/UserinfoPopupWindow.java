/*
 * Full-width popup from popwindow_userinfo_uicon. Its cancel, take-picture, choose-picture and
 * attachment buttons all report to the caller's listener, and none of them closes the popup
 * itself.
 */
package com.js.shiance.app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garvirix.ssdsss.R;

/**
 * 头像来源选择：拍照、从相册选择、取消都交给调用者；mode为1时只有照片两项，其他mode还显示附件
 */
public class UserinfoPopupWindow extends PopupWindow {

	@SuppressLint("InflateParams")
	public UserinfoPopupWindow(Activity context, View.OnClickListener itemsOnClick, int mode) {
		super(context);
		View view = context.getLayoutInflater().inflate(R.layout.popwindow_userinfo_uicon, null);
		view.findViewById(R.id.iv_userinfo_cancle).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.iv_userinfo_takepic).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.iv_userinfo_choosepic).setOnClickListener(itemsOnClick);
		View attachment = view.findViewById(R.id.iv_userinfo_attachment);
		attachment.setOnClickListener(itemsOnClick);
		// Mode 1 hides both the attachment button and its divider line with GONE, so no empty row
		// is left; any other mode, 0 included, shows them.
		int visibility = mode == 1 ? View.GONE : View.VISIBLE;
		attachment.setVisibility(visibility);
		view.findViewById(R.id.userinfo_line_atachment).setVisibility(visibility);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// The transparent background drawable lets the back key dismiss the popup on older Android
		// versions.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
