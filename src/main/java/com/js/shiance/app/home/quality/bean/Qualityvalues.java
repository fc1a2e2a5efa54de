/*
 * Serializable, read-only entry with a long id, a specialTitle, an image URL and an intro text.
 * HotQualityFood holds a list of these.
 */
package com.js.shiance.app.home.quality.bean;

import java.io.Serializable;

public class Qualityvalues implements Serializable {

	private static final long serialVersionUID = 1L;
	private long id;
	private String specialTitle;
	private String imgUrl;
	private String intro;

	public long getId() {
		return id;
	}

	public String getSpecialTitle() {
		return specialTitle;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getIntro() {
		return intro;
	}

}
