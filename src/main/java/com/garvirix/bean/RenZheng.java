/*
 * Certificate record fixed at construction: the name, the image URL shown by RenZhengAdapter, and
 * documentUrl, which can only be read afterwards.
 */
package com.garvirix.bean;

/**
 * 产品的一份认证证书
 */
public class RenZheng {

	private String name;
	private String imgUrl;
	private String documentUrl;

	public RenZheng(String name, String imgUrl, String documentUrl) {
		this.name = name;
		this.imgUrl = imgUrl;
		this.documentUrl = documentUrl;
	}

	public String getName() {
		return name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getDocumentUrl() {
		return documentUrl;
	}
}
