/*
 * Serializable pair of strings, an image URL and a page URL, with getters, setters and a toString
 * that prints both.
 */
package com.js.shiance.app.mycenter.about.bean;

import java.io.Serializable;

/**
 * 食品安全保障: a partner's image and page.
 */
public class Partners implements Serializable {

	private static final long serialVersionUID = 1L;
	private String partnerImgurl;
	private String partnerUrl;

	public String getPartnerImgurl() {
		return partnerImgurl;
	}

	public void setPartnerImgurl(String partnerImgurl) {
		this.partnerImgurl = partnerImgurl;
	}

	public String getPartnerUrl() {
		return partnerUrl;
	}

	public void setPartnerUrl(String partnerUrl) {
		this.partnerUrl = partnerUrl;
	}

	@Override
	public String toString() {
		return "Partners [partnerImgurl=" + partnerImgurl + ", partnerUrl=" + partnerUrl + "]";
	}
}
