/*
 * Serializable record for one profile field: a key, a display label, a string value and the Pk
 * that identifies the stored entry. User holds a list of these, and this toString includes Pk's
 * own toString.
 */
package com.js.shiance.app.mycenter.login.bean;

import java.io.Serializable;

/**
 * One profile entry: name is the English key (email, photo, gender...), profileName its Chinese label.
 */
public class PkInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String profileName;
	private String value;
	/**
	 * Null until set; toString then prints pk=null.
	 */
	private Pk pk;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Pk getPk() {
		return pk;
	}

	public void setPk(Pk pk) {
		this.pk = pk;
	}

	@Override
	public String toString() {
		return "PkInfo [name=" + name + ", profileName=" + profileName + ", value=" + value + ", pk=" + pk + "]";
	}
}
