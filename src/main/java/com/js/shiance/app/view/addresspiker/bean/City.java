/*
 * Holds a city's name and a mutable district list, which the XML parser fills in place through
 * getDistrictList.
 */
package com.js.shiance.app.view.addresspiker.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class City implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private List<District> districtList = new ArrayList<District>();

	public City(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<District> getDistrictList() {
		return districtList;
	}
}
