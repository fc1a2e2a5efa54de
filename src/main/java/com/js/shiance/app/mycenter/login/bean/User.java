/*
 * Serializable user record holding string id, name, email, password, photo and a list of PkInfo
 * profile entries, filled through setters and read through getters. setUserProfiles stores the
 * list reference it is given and getUserProfiles returns that same reference, so changes made
 * through either are seen by this object.
 */
package com.js.shiance.app.mycenter.login.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A user as the server sends it (register in binding mode, third-party login).
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Kept as a String here, while Pk holds its ids as long.
	 */
	private String id;
	private String userName;
	private String email;
	private String password;
	private String userPhoto;
	private List<PkInfo> userProfiles;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public List<PkInfo> getUserProfiles() {
		return userProfiles;
	}

	public void setUserProfiles(List<PkInfo> userProfiles) {
		this.userProfiles = userProfiles;
	}

	@Override
	public String toString() {
		return "User [id=" + id + ", userName=" + userName + ", email=" + email + ", password=" + password + ", userPhoto=" + userPhoto + ", userProfiles=" + userProfiles + "]";
	}
}
