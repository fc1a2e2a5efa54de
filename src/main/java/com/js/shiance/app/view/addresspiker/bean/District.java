/*
 * Holds a district's name and the code read from the XML zipcode attribute; either value is null
 * when its attribute is absent.
 */
package com.js.shiance.app.view.addresspiker.bean;

import java.io.Serializable;

/**
 * 区县：名称和邮政编码
 */
public class District implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String code;

	public District(String name, String code) {
		this.name = name;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}
}
