/*
 * Serializable, mutable page of collected news: a page number, an int count and a list of NewList
 * entries, with getters, setters and a toString.
 */
package com.js.shiance.app.mycenter.collect.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of newEnshrineList; count is the total over all pages.
 */
public class NewsMessage implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A String, so any arithmetic on the page number needs parsing first.
	 */
	private String pagenum;
	private int count;
	private List<NewList> newList;

	public String getPagenum() {
		return pagenum;
	}

	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<NewList> getNewList() {
		return newList;
	}

	public void setNewList(List<NewList> newList) {
		this.newList = newList;
	}

	@Override
	public String toString() {
		return "NewsMessage [pagenum=" + pagenum + ", count=" + count + ", newList=" + newList + "]";
	}
}
