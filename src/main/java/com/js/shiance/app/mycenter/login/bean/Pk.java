/*
 * Serializable pair of long ids, the entry id and the owning user id, set and read through plain
 * accessors; both are 0 until set.
 */
package com.js.shiance.app.mycenter.login.bean;

import java.io.Serializable;

/**
 * The key of a profile entry: its own id and its user's id.
 */
public class Pk implements Serializable {

	private static final long serialVersionUID = 1L;
	private long id;
	private long userId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return "Pk [id=" + id + ", userId=" + userId + "]";
	}
}
