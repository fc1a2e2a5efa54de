/*
 * Serializable wrapper pairing a boolean status with a User; status is false and user null until
 * the setters run.
 */
package com.js.shiance.app.mycenter.login.bean;

import java.io.Serializable;

/**
 * The res of openLogin/{uid} and profile/{id}.
 */
public class UserLoginThird implements Serializable {

	private static final long serialVersionUID = 1L;
	private boolean status;
	private User user;

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	@Override
	public String toString() {
		return "UserLoginThird [status=" + status + ", user=" + user + "]";
	}
}
