/*
 * Same shape as QualityHistorySearch: a mutable id string and a long create_time, each with a
 * plain getter and setter.
 */
package com.js.shiance.app.home.search.bean;

public class HistorySearch {

	private String id;
	private long create_time;

	public String getId() {
		return id;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

}
