/*
 * Parsed res payload of the userReports response. It carries one page of report rows plus
 * applyCount, the overall total the activity compares against loaded rows. Of these fields the
 * activity reads only applyCount and the report list.
 */
package com.js.shiance.app.mycenter.apply.bean;

import java.util.List;

public class ApplaySend {

	private long pagenum;
	private long applyCount;
	private List<UserApplyReport> userApplyReport;

	public long getPagenum() {
		return pagenum;
	}

	public void setPagenum(long pagenum) {
		this.pagenum = pagenum;
	}

	public long getApplyCount() {
		return applyCount;
	}

	public void setApplyCount(long applyCount) {
		this.applyCount = applyCount;
	}

	public List<UserApplyReport> getUserApplyReport() {
		return userApplyReport;
	}

	public void setUserApplyReport(List<UserApplyReport> userApplyReport) {
		this.userApplyReport = userApplyReport;
	}

	@Override
	public String toString() {
		return "ApplaySend [pagenum=" + pagenum + ", applyCount=" + applyCount
				+ ", userApplyReport=" + userApplyReport + "]";
	}

}
