/*
 * Serializable, mutable record of one browsed product: an int id, a long productId, the product
 * name and userTime, with getters, setters and a toString.
 */
package com.js.shiance.app.mycenter.history.bean;

import java.io.Serializable;

/**
 * A browsed product; userTime is epoch milliseconds. Also the local table of a guest's history.
 */
public class HistoryList implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * An int of its own, separate from productId, which is a long.
	 */
	private int id;
	private long productId;
	private String productName;
	/**
	 * Kept as text. HistoryListViewAdapter runs it through Long.parseLong and shows it as
	 * yyyy-MM-dd HH:mm, and leaves the time blank when it is empty.
	 */
	private String userTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getProductId() {
		return productId;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getUserTime() {
		return userTime;
	}

	public void setUserTime(String userTime) {
		this.userTime = userTime;
	}

	@Override
	public String toString() {
		return "HistoryList [id=" + id + ", productId=" + productId + ", productName=" + productName + ", userTime=" + userTime + "]";
	}
}
