/*
 * A news item paired with its comment count; only the count can be changed afterwards, through
 * setCommentCount.
 */
package com.js.shiance.app.home.information.bean;

public class NewsList {

	private Information news;
	private int commentCount;

	public Information getNews() {
		return news;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

}
