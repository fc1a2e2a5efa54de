/*
 * Plain mutable record of one viewed product: its row id, product name, time text and productId.
 */
package com.garvirix.bean;

/**
 * 浏览历史，存在本地数据库中
 */
public class History {

	private int id;
	private String name;
	private String timeString;
	private int productId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTimeString() {
		return timeString;
	}

	public void setTimeString(String timeString) {
		this.timeString = timeString;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	@Override
	public String toString() {
		// Leaves out id and timeString, so two entries for the same product print alike.
		return "History [name=" + name + ", productId=" + productId + "]";
	}
}
