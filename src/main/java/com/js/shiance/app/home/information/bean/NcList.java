/*
 * One comment entry: the comment, a second Comment held as byReply, and a count. Only comment can
 * be replaced, through setComment.
 */
package com.js.shiance.app.home.information.bean;

import java.io.Serializable;

public class NcList implements Serializable {

	private static final long serialVersionUID = 1L;
	private Comment comment;
	private Comment byReply;
	private int count;

	public Comment getComment() {
		return comment;
	}

	public Comment getByReply() {
		return byReply;
	}

	public int getCount() {
		return count;
	}

	public void setComment(Comment comment) {
		this.comment = comment;
	}

}
