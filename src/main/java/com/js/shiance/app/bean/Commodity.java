/*
 * One page of search results: the SearchBean list plus total record and page counts, read through
 * getters; nothing in the class sets them.
 */
package com.js.shiance.app.bean;

import com.js.shiance.app.home.quality.bean.SearchBean;
import java.util.List;

public class Commodity {

	private List<SearchBean> list;
	private int totalrecord;
	private int totalpage;

	public List<SearchBean> getList() {
		return list;
	}

	public int getTotalrecord() {
		return totalrecord;
	}

	public int getTotalpage() {
		return totalpage;
	}

}
