/*
 * Serializable, mutable record of one report request: product id and name, report type, apply time
 * and status. Each field has a getter and setter, and toString lists all five.
 */
package com.js.shiance.app.mycenter.apply.bean;

import java.io.Serializable;

/**
 * One report request; applyTime is epoch milliseconds, status "await" until it is sent.
 */
public class UserApplyReport implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A primitive long, so it stays 0 when it is never set.
	 */
	private long productId;
	private String productName;
	private String reportType;
	/**
	 * Epoch milliseconds kept as a String, so it must be parsed as a long before it can be
	 * formatted as a date.
	 */
	private String applyTime;
	private String status;

	public long getProductId() {
		return productId;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "UserApplyReport [productId=" + productId + ", productName=" + productName + ", reportType=" + reportType + ", applyTime=" + applyTime + ", status=" + status + "]";
	}
}
