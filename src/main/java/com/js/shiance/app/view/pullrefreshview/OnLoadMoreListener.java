/*
 * Callback that a PullRefreshView calls to ask for more data.
 */
package com.js.shiance.app.view.pullrefreshview;

/**
 * 上拉加载更多回调接口
 */
public interface OnLoadMoreListener {
	public void onLoadMore(PullRefreshView refreshView);

}
