/*
 * Write-only body for posting a news comment: callers fill content, newsId, userId, userName and
 * comment through setters, and it has no getters.
 */
package com.js.shiance.app.home.information.bean;

/**
 * A news comment as posted; comment (the id replied to) stays out of the JSON when unset.
 */
public class CommentVo {

	private String content;
	private String newsId;
	private String userId;
	private String userName;
	/**
	 * Boxed so it can stay null; once setComment is called it cannot be cleared, because the
	 * setter takes a primitive long.
	 */
	private Long comment;

	public void setContent(String content) {
		this.content = content;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setComment(long comment) {
		this.comment = comment;
	}

}
