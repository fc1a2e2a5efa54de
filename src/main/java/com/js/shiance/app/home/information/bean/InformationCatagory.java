/*
 * One row of the newest list: a category name, its Information, and the comment count that
 * Fragment_Newest hands to the detail screen.
 */
package com.js.shiance.app.home.information.bean;

import java.io.Serializable;

public class InformationCatagory implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private Information news;
	private int commentCount;

	public String getName() {
		return name;
	}

	public Information getNews() {
		return news;
	}

	public int getCommentCount() {
		return commentCount;
	}

}
