/*
 * Serializable, mutable page of collected products: a page number, an int storeCount and a list of
 * Product entries, with getters, setters and a toString.
 */
package com.js.shiance.app.mycenter.collect.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of userenshrine; storeCount is the total over all pages.
 */
public class ProductMain implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A String, so any arithmetic on the page number needs parsing first.
	 */
	private String pagenum;
	private int storeCount;
	/**
	 * Despite the singular name, this holds every Product entry of the page.
	 */
	private List<Product> product;

	public String getPagenum() {
		return pagenum;
	}

	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}

	public int getStoreCount() {
		return storeCount;
	}

	public void setStoreCount(int storeCount) {
		this.storeCount = storeCount;
	}

	public List<Product> getProduct() {
		return product;
	}

	public void setProduct(List<Product> product) {
		this.product = product;
	}

	@Override
	public String toString() {
		return "ProductMain [pagenum=" + pagenum + ", storeCount=" + storeCount + ", product=" + product + "]";
	}
}
