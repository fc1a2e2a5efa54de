/*
 * Holds a province's name and a mutable city list that the XML parser appends to as city elements
 * arrive.
 */
package com.js.shiance.app.view.addresspiker.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Province implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private List<City> cityList = new ArrayList<City>();

	public Province(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<City> getCityList() {
		return cityList;
	}
}
