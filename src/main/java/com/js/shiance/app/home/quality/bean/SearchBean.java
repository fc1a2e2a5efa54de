/*
 * Serializable, read-only search result: a long id, a list of ProAttachment images, a name, an int
 * reportNum, and two text fields, riskIndex and nutriLabel.
 */
package com.js.shiance.app.home.quality.bean;

import com.js.shiance.app.bean.ProAttachment;
import java.io.Serializable;
import java.util.List;

public class SearchBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private long id;
	private List<ProAttachment> imgList;
	private String name;
	private int reportNum;
	/**
	 * Stored as text, so any numeric use has to parse it first.
	 */
	private String riskIndex;
	private String nutriLabel;

	public long getId() {
		return id;
	}

	public List<ProAttachment> getImgList() {
		return imgList;
	}

	public String getName() {
		return name;
	}

	public int getReportNum() {
		return reportNum;
	}

	public String getRiskIndex() {
		return riskIndex;
	}

	public String getNutriLabel() {
		return nutriLabel;
	}

}
