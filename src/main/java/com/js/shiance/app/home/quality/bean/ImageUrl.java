/*
 * Serializable wrapper around a single url string, which can only be read through a getter.
 */
package com.js.shiance.app.home.quality.bean;

import java.io.Serializable;

public class ImageUrl implements Serializable {

	private static final long serialVersionUID = 1L;
	private String url;

	public String getUrl() {
		return url;
	}

}
