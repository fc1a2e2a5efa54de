/*
 * Groups Report rows under one per string; nothing here initializes the list, so it may be null.
 */
package com.js.shiance.app.bean;

import java.io.Serializable;
import java.util.List;

public class ReportInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String per;
	private List<Report> list;

	public String getPer() {
		return per;
	}

	public List<Report> getList() {
		return list;
	}

}
