/*
 * Write-only body for posting a product comment: callers fill it through setters, and it has no
 * getters.
 */
package com.js.shiance.app.bean;

/**
 * A product comment as posted; comment (the id replied to) stays out of the JSON when unset.
 */
public class ProCommentVo {

	private String content;
	private long product_id;
	private String user_id;
	private String userName;
	/**
	 * Boxed so it can stay null; once setComment is called it cannot be cleared, because the
	 * setter takes a primitive long.
	 */
	private Long comment;

	public void setContent(String content) {
		this.content = content;
	}

	public void setProduct_id(long product_id) {
		this.product_id = product_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setComment(long comment) {
		this.comment = comment;
	}

}
