/*
 * Plain name and description pair with getters and no setters.
 */
package com.js.shiance.app.bean;

public class NutrientBean {

	private String name;
	private String desc;

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

}
