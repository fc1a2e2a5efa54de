/*
 * Serializable, read-only row holding a name, a logo string and a report count.
 */
package com.js.shiance.app.home.quality.bean;

import java.io.Serializable;

public class QualityItemList implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String logo;
	/**
	 * Kept as a String, so any caller that counts with it has to parse it first.
	 */
	private String countOfReport;

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public String getCountOfReport() {
		return countOfReport;
	}

}
