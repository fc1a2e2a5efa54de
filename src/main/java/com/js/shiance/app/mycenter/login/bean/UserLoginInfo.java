/*
 * Gson target for the login response: a status flag that LoginService.login treats as success,
 * plus a list of PkInfo name/value entries holding the user's profile. It is Serializable with a
 * fixed serialVersionUID.
 */
package com.js.shiance.app.mycenter.login.bean;

import java.io.Serializable;
import java.util.List;

public class UserLoginInfo implements Serializable{

	private static final long serialVersionUID = -7882174439601926042L;
	private List<PkInfo> userProfile;
	private boolean status;

	public List<PkInfo> getUserProfile() {
		return userProfile;
	}

	public void setUserProfile(List<PkInfo> userProfile) {
		this.userProfile = userProfile;
	}

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "UserLoginInfo [userProfile=" + userProfile + ", status="
				+ status + "]";
	}

}
