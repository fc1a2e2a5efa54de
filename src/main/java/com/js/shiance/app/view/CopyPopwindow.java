/*
 * Shows a full-screen popup with a faint translucent backdrop around the pop_comment_copy layout.
 * It closes when a touch is released above or below the ll_pop_copy container; any action buttons
 * inside that layout are not wired here.
 */
package com.js.shiance.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garvirix.ssdsss.R;

/*
 * 复制
 * */
public class CopyPopwindow extends PopupWindow{
	private View mMenuView; 
	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" }) public CopyPopwindow(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_comment_copy, null);
		//设置PopupWindow的View
		this.setContentView(mMenuView);
		//设置PopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		//设置PopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x10000000);
		//设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		//mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the vertical position of the finger-up event is tested, and it is measured
				// from the top of mMenuView. A release beside the container, between its top and
				// bottom, keeps the popup open.
				int height = mMenuView.findViewById(R.id.ll_pop_copy).getTop();
				int height_buttom  = mMenuView.findViewById(R.id.ll_pop_copy).getBottom();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}if(y>height_buttom){
						dismiss();
					}
				}
				return true;
			}
		});
	}
}
