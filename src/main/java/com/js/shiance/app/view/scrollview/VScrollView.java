/*
 * A ScrollView whose interception test compares each move with the down point and lets a child
 * keep drags that are mostly horizontal.
 */
package com.js.shiance.app.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 只拦截竖直滑动的ScrollView，横向滑动留给内部的ViewPager等控件
 */
public class VScrollView extends ScrollView {
	private float downX;
	private float downY;

	public VScrollView(Context context) {
		super(context);
	}

	public VScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with more horizontal than vertical travel, such as dx 30 against dy 10, is
			// left to the child; otherwise ScrollView decides.
			if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
