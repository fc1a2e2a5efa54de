/*
 * Pairs a list of QualityItemList rows with an int count; both can only be read, through getters.
 */
package com.js.shiance.app.home.quality.bean;

import java.util.List;

public class QualityItem {

	private List<QualityItemList> sList;
	private int count;

	public List<QualityItemList> getsList() {
		return sList;
	}

	public int getCount() {
		return count;
	}

}
