/*
 * Serializable, mutable page of browsing history: an int count and a list of HistoryList entries,
 * with getters, setters and a toString. HistoryListViewAdapter shows these entries as rows.
 */
package com.js.shiance.app.mycenter.history.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of history/{userId}; count is the total over all pages.
 */
public class History implements Serializable {

	private static final long serialVersionUID = 1L;
	private int count;
	private List<HistoryList> historyList;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<HistoryList> getHistoryList() {
		return historyList;
	}

	public void setHistoryList(List<HistoryList> historyList) {
		this.historyList = historyList;
	}

	@Override
	public String toString() {
		return "History [count=" + count + ", historyList=" + historyList + "]";
	}
}
