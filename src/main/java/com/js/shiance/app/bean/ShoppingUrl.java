/*
 * Pairs a product id with one purchase URL as a serializable value; an unset proId reads 0, an
 * unset proUrl reads null, and toString prints both.
 */
package com.js.shiance.app.bean;

import java.io.Serializable;

public class ShoppingUrl implements Serializable {

	private static final long serialVersionUID = -5336121593657607841L;

	private long proId;
	private String proUrl;

	public long getProId() {
		return proId;
	}

	public void setProId(long proId) {
		this.proId = proId;
	}

	public String getProUrl() {
		return proUrl;
	}

	public void setProUrl(String proUrl) {
		this.proUrl = proUrl;
	}

	@Override
	public String toString() {
		return "ShoppingUrl [proId=" + proId + ", proUrl=" + proUrl + "]";
	}

}
