/*
 * Serializable, mutable carrier of a user id and the old and new password strings, with getters,
 * setters and a toString over all three fields.
 */
package com.js.shiance.app.mycenter.bean;

import java.io.Serializable;

/**
 * 修改密码: the JSON body of modifyPassword/.
 */
public class UserPasswordVO implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A primitive long, so an id that is never set stays 0.
	 */
	private long id;
	private String oldPassword;
	private String newPassword;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	@Override
	public String toString() {
		return "UserPasswordVO [id=" + id + ", oldPassword=" + oldPassword + ", newPassword=" + newPassword + "]";
	}
}
