/*
 * A page of NcList entries with an overall count; nothing here initializes ncList, so callers must
 * allow for null.
 */
package com.js.shiance.app.home.information.bean;

import java.util.List;

public class NewsCommentList {

	private List<NcList> ncList;
	private int count;

	public List<NcList> getNcList() {
		return ncList;
	}

	public int getCount() {
		return count;
	}

}
