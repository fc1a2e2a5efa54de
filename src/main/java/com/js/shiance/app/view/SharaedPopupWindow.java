/*
 * Full-width share popup. All four platform buttons call the same onClick, which ignores which one
 * was pressed and builds one text/plain ACTION_SEND intent shown through the system chooser. The
 * list is kept by reference and must hold at least three entries when a button is pressed.
 */
package com.js.shiance.app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garvirix.ssdsss.R;

import java.util.List;

/**
 * 分享面板。shareData：[标题, 图片地址, 分享地址]，type为1（资讯）时还有[摘要]。
 * 点击任一平台，把标题、摘要和地址以文字交给系统的分享选择。
 */
public class SharaedPopupWindow extends PopupWindow implements View.OnClickListener {
	private Activity activity;
	private List<String> shareData;
	private int type;

	@SuppressLint("InflateParams")
	public SharaedPopupWindow(Activity activity, List<String> shareData, int type) {
		super(activity);
		this.activity = activity;
		this.shareData = shareData;
		this.type = type;
		View view = activity.getLayoutInflater().inflate(R.layout.demo_sharad, null);
		view.findViewById(R.id.ll_qq_haoyou).setOnClickListener(this);
		view.findViewById(R.id.qq_kongjian).setOnClickListener(this);
		view.findViewById(R.id.ll_weixin).setOnClickListener(this);
		view.findViewById(R.id.pengyouquan).setOnClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	@Override
	public void onClick(View v) {
		String title = shareData.get(0);
		StringBuilder text = new StringBuilder(title);
		// The summary is added only for type 1 when a fourth entry exists. Type 1 with [T, img,
		// url, sum] gives the text "T\nsum\nurl"; other types give "T\nurl". The image address at
		// index 1 is never sent.
		if (type == 1 && shareData.size() > 3) {
			text.append('\n').append(shareData.get(3));
		}
		text.append('\n').append(shareData.get(2));
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.shara_to)));
		// The popup closes once the chooser has been started.
		dismiss();
	}
}
