/*
 * Pairs a list of Qualityvalues with an int count; both can only be read, through getters.
 */
package com.js.shiance.app.home.quality.bean;

import java.util.List;

public class HotQualityFood {

	private List<Qualityvalues> sList;
	private int count;

	public List<Qualityvalues> getsList() {
		return sList;
	}

	public int getCount() {
		return count;
	}

}
