/*
 * Wraps PullRefreshView for callers that use a one-method refresh listener. setonRefreshListener
 * adapts that listener to the pull listener, replacing any earlier one. onRefreshComplete
 * collapses the header over 400 ms, and setHeaderViewTextAndState drives the header by hand.
 */
package com.js.shiance.app.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 只有下拉刷新的列表，第0行是刷新头
 */
public class CustomMyListView extends PullRefreshView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public CustomMyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setonRefreshListener(final OnRefreshListener listener) {
		setOnPullRefreshListener(new OnPullRefreshListener() {
			@Override
			public void onPullDownRefresh(PullRefreshView refreshView) {
				listener.onRefresh();
			}
		});
	}

	public void onRefreshComplete() {
		stopPullRefresh();
	}

	/**
	 * 头部显示为给定状态（RELEASE_TO_REFRESH、PULL_TO_REFRESH、REFRESHING、DONE）并显示text；DONE时收起
	 */
	public void setHeaderViewTextAndState(String text, int state) {
		// The state is set before the text because setHeaderState writes its own text, which the
		// given text then replaces. A duration of 0 makes the height change immediate.
		setHeaderState(state);
		getHeaderTextView().setText(text);
		animateHeaderHeight(state == DONE ? 0 : getHeaderHeight(), 0);
	}
}
