/*
 * Serializable ranking entry with an id and a name; the name is what the ranking rows show.
 */
package com.js.shiance.app.home.billboard.bean;

import java.io.Serializable;

public class ProductList implements Serializable {

	private static final long serialVersionUID = 1L;
	private long id;
	private String name;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
