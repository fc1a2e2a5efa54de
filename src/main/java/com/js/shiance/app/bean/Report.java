/*
 * One report row: name, nrv, value and unit, all kept as strings, so any numeric use needs parsing
 * by the caller.
 */
package com.js.shiance.app.bean;

import java.io.Serializable;

public class Report implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String nrv;
	private String value;
	private String unit;

	public String getName() {
		return name;
	}

	public String getNrv() {
		return nrv;
	}

	public String getValue() {
		return value;
	}

	public String getUnit() {
		return unit;
	}

}
