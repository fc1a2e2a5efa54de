/*
 * Read-only pair of nutritionName and define strings, with no setters and not Serializable.
 */
package com.js.shiance.app.bean;

public class Repository {

	private String nutritionName;
	private String define;

	public String getNutritionName() {
		return nutritionName;
	}

	public String getDefine() {
		return define;
	}

}
