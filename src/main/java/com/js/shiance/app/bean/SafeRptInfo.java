/*
 * Wraps one ProductRpt as data together with a numeric status, both stored as given; the status is
 * read through isStatus, which returns the long as stored.
 */
package com.js.shiance.app.bean;

import java.io.Serializable;

public class SafeRptInfo implements Serializable {

	private static final long serialVersionUID = -5615882469766887483L;

	private ProductRpt data;
	private long status;

	public ProductRpt getData() {
		return data;
	}

	public void setData(ProductRpt data) {
		this.data = data;
	}

	public long isStatus() {
		return status;
	}

	public void setStatus(long status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "RptInfo [data=" + data + ", status=" + status + "]";
	}

}
