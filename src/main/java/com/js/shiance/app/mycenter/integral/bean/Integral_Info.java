/*
 * Serializable, mutable holder of a count string and a list of Integral entries, with getters,
 * setters and a toString.
 */
package com.js.shiance.app.mycenter.integral.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 积分: count is the total score; history holds the dated scores.
 */
public class Integral_Info implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The total is a String, so it needs parsing before any arithmetic or charting.
	 */
	private String count;
	private List<Integral> history;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<Integral> getHistory() {
		return history;
	}

	public void setHistory(List<Integral> history) {
		this.history = history;
	}

	@Override
	public String toString() {
		return "Integral_Info [count=" + count + ", history=" + history + "]";
	}
}
