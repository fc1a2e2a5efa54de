/*
 * Serializable line of a ProductRpt: the property name, its result, assessment and techIndicator,
 * all strings with getters only.
 */
package com.js.shiance.app.bean;

import java.io.Serializable;

public class TestProperty implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String result;
	private String assessment;
	private String techIndicator;

	public String getName() {
		return name;
	}

	public String getResult() {
		return result;
	}

	public String getAssessment() {
		return assessment;
	}

	public String getTechIndicator() {
		return techIndicator;
	}

}
