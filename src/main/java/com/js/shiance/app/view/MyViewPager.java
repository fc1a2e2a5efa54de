/*
 * A ViewPager that remembers its last scroll state and stops its parent from taking touches while
 * a page is dragged. The constructor registers one internal listener with the base class. The
 * public setOnPageChangeListener only stores the caller's listener, and the internal listener
 * forwards every callback to it.
 */
package com.js.shiance.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewParent;

/**
 * 自定义ViewPager
 * 
 */
public class MyViewPager extends ViewPager {
	/** 获取滚动状态 */
	private int pageScrollState = SCROLL_STATE_IDLE;

	/*
	 * 重写构造方法并添加滚动监听
	 */
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		//重写OnPageChangeListener方法
		super.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Stored before forwarding, so getPageScrollState already returns the new state
				// inside the caller's callback.
				pageScrollState = state;

				if (onPageChangeListener != null) {
					onPageChangeListener.onPageScrollStateChanged(state);
				}

				ViewParent viewParent = getParent();

				// 根据滚动的状态进行操作
				switch (state) {
				// While dragging, the parent is told not to intercept. In any other state it may
				// intercept touches again.
				case SCROLL_STATE_DRAGGING:
					if (viewParent != null) {
						viewParent.requestDisallowInterceptTouchEvent(true);
					}
					break;
				default:
					if (viewParent != null) {
						viewParent.requestDisallowInterceptTouchEvent(false);
					}
					break;
				}
			}
		});
	}

	public int getPageScrollState() {
		return pageScrollState;
	}

	public MyViewPager(Context context) {
		// Calls the two-argument constructor with no attributes, so the internal listener is
		// installed here too.
		this(context, null);
	}

	/**
	 * Holds at most one external listener; a later call replaces it and null stops forwarding.
	 */
	private OnPageChangeListener onPageChangeListener;

	@Override
	public void setOnPageChangeListener(final OnPageChangeListener listener) {
		// Not passed to super, so the base class keeps the internal wrapper and the parent-touch
		// handling stays in place.
		onPageChangeListener = listener;
	}

}
