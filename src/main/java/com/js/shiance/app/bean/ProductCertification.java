/*
 * Serializable certificate entry giving an id and an image URL, both read-only here.
 */
package com.js.shiance.app.bean;

import java.io.Serializable;

public class ProductCertification implements Serializable {

	private static final long serialVersionUID = 1L;
	private long id;
	private String imgUrl;

	public long getId() {
		return id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

}
