/*
 * Builds a full-width popup from pop_clean. Confirm goes to the caller's listener and cancel only
 * dismisses; confirm does not close the popup, so the caller must.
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
 * 清除缓存确认框：确定（btn_commit）交给调用者处理，取消关闭
 */
public class ClearCachePopupWindow extends PopupWindow {

	@SuppressLint("InflateParams")
	public ClearCachePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View view = context.getLayoutInflater().inflate(R.layout.pop_clean, null);
		view.findViewById(R.id.btn_commit).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so it takes touches and the back key. A background drawable, here fully
		// transparent, is what lets a PopupWindow be dismissed by back on older Android versions.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
