/*
 * Serializable product record holding only its OriginCountry, read through getCountry.
 */
package com.js.shiance.app.bean;

import java.io.Serializable;

public class ImportedProduct implements Serializable {

	private static final long serialVersionUID = 1L;
	private OriginCountry country;

	public OriginCountry getCountry() {
		return country;
	}

}
