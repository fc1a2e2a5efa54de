/*
 * A list of NewsList entries with a total count, read-only and not Serializable.
 */
package com.js.shiance.app.home.information.bean;

import java.util.List;

public class NewsDates {

	private int total;
	private List<NewsList> newsList;

	public int getTotal() {
		return total;
	}

	public List<NewsList> getNewsList() {
		return newsList;
	}

}
