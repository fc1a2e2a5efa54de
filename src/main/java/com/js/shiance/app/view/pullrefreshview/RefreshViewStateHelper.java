/*
 * Keeps refresh and load-more state for a PullRefreshView outside the view, so the state survives
 * when a view is detached with uninitState and attached again with initState. The inner listeners
 * set a busy flag and call the overridable onLoadMore or onPullDownRefresh hook only when not
 * already busy, so repeated triggers are ignored until stopLoadMore or stopRefresh clears the
 * flag. Setters store their values and forward them only while a view is attached.
 */
package com.js.shiance.app.view.pullrefreshview;

import android.widget.BaseAdapter;

/**
 * 刷新控件状态帮助类
 */
public abstract class RefreshViewStateHelper {

	// 是否再加载更多状态
	private boolean isLoadMore = false;
	// 是否再刷新状态
	private boolean isRefresh = false;
	// 是否可以加载更多
	private boolean loadMoreEnable = false;
	// 是否可以刷新
	private boolean refreshEnable = true;

	private PullRefreshView pullRefreshView;

	/**
	 * 加载更多监听
	 */
	private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {

		@Override
		public void onLoadMore(PullRefreshView refreshView) {
			if (!isLoadMore) {
				isLoadMore = true;
				RefreshViewStateHelper.this.onLoadMore();
			}
		}
	};

	/**
	 * 刷新更多监听
	 */
	private OnPullRefreshListener onPullRefreshListener = new OnPullRefreshListener() {

		@Override
		public void onPullDownRefresh(PullRefreshView refreshView) {
			if (!isRefresh) {
				isRefresh = true;
				RefreshViewStateHelper.this.onPullDownRefresh();
			}
		}
	};

	/**
	 * 初始化状态
	 * 
	 * @param pullRefreshView
	 *            刷新控件view
	 */
	public void initState(PullRefreshView pullRefreshView) {
		this.pullRefreshView = pullRefreshView;
		pullRefreshView.setOnLoadMoreListener(onLoadMoreListener);// 设置加载更多监听
		pullRefreshView.setOnPullRefreshListener(onPullRefreshListener);// 设置刷新更多监听
		pullRefreshView.setAdapter(getAdapter());// 设置adapter
		pullRefreshView.setLoadMoreEnable(loadMoreEnable);// 设置加载更多状态
		pullRefreshView.setPullRefreshEnable(refreshEnable);// 设置刷新状态
		// Reattaching replays the stored state: a refresh still running restarts its animation
		// with no delay, and a load-more still running disables pull refresh so both cannot run at
		// once.
		if (isRefresh) {
			pullRefreshView.startPullRefresh(0);// 开始刷新动画
		} else if (isLoadMore) {
			pullRefreshView.setPullRefreshEnable(false);
		}
	}

	/**
	 * 取消初始化状态
	 */
	public void uninitState() {
		this.pullRefreshView = null;
	}

	/**
	 * 设置是否可以加载更多
	 * 
	 * @param loadMoreEnable
	 *            是否可以下一页
	 */
	public void setloadMoreEnable(boolean loadMoreEnable) {
		this.loadMoreEnable = loadMoreEnable;
		if (pullRefreshView != null) {
			pullRefreshView.setLoadMoreEnable(loadMoreEnable);
		}
	}

	/**
	 * 设置刷新状态
	 * 
	 * @param refreshEnable
	 *            是否可以刷新
	 */
	public void setRefreshEnable(boolean refreshEnable) {
		this.refreshEnable = refreshEnable;
		if (pullRefreshView != null) {
			pullRefreshView.setPullRefreshEnable(refreshEnable);
		}
	}

	/**
	 * 停止加载更多动画
	 */
	public void stopLoadMore() {
		if (isLoadMore) {
			isLoadMore = false;
			if (pullRefreshView != null) {
				pullRefreshView.stopLoadMore();
				// Re-applies the stored refreshEnable, which undoes the disable that initState
				// sets during a load-more.
				pullRefreshView.setPullRefreshEnable(refreshEnable);
			}
		}
	}

	/**
	 * 停止刷新动画
	 */
	public void stopRefresh() {
		// Uses a default delay of 400 for the stop animation.
		stopRefresh(400);
	}

	/**
	 * 设置停止刷新动画
	 * 
	 * @param delay
	 *            动画时长
	 */
	public void stopRefresh(int delay) {
		if (isRefresh) {
			isRefresh = false;
			if (pullRefreshView != null) {
				pullRefreshView.stopPullRefresh(delay);
			}
		}
	}

	/**
	 * 开始刷新动画
	 */
	public void startRefresh() {
		startRefresh(400);
	}

	/**
	 * 开始刷新动画
	 * 
	 * @param delay
	 *            动画时长
	 */
	public void startRefresh(int delay) {
		if (!isRefresh) {
			isRefresh = true;
			if (pullRefreshView != null) {
				pullRefreshView.startPullRefresh(delay);
			}
			// The hook runs even when no view is attached; only the animation depends on having a
			// view.
			onPullDownRefresh();
		}
	}

	/**
	 * 转为下一页
	 */
	public void onLoadMore() {

	}

	/**
	 * 重置为第一页
	 */
	public void onPullDownRefresh() {

	}

	public abstract BaseAdapter getAdapter();

}
