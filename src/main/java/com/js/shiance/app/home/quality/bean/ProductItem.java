/*
 * Holds a list of Product and an int totalrecord; both can only be read, through getters.
 */
package com.js.shiance.app.home.quality.bean;

import java.util.List;

public class ProductItem {

	private int totalrecord;
	private List<Product> list;

	public int getTotalrecord() {
		return totalrecord;
	}

	public List<Product> getList() {
		return list;
	}

}
