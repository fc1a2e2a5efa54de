/*
 * Callback that a PullRefreshView calls when a pull-down refresh starts.
 */
package com.js.shiance.app.view.pullrefreshview;

/**
 * 下拉刷新回调接口
 */
public interface OnPullRefreshListener {
	public void onPullDownRefresh(PullRefreshView refreshView);

}
