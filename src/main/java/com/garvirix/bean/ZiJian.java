/*
 * Record of one tested item, with all nine values set once in the constructor. Only name,
 * techIndicator and assessment have getters, and toString shows name, result and assessment.
 */
package com.garvirix.bean;

/**
 * 检测报告中的一个检测项目
 */
public class ZiJian {

	private String name;
	private int id;
	private String assessment;
	private String category;
	private String standard;
	private String unit;
	private String result;
	private String techIndicator;
	private int testResultId;

	/**
	 * Arguments are positional and several adjacent ones are Strings, so swapping two of them
	 * still compiles without error.
	 */
	public ZiJian(String name, int id, String assessment, String category, String standard,
			String unit, String result, String techIndicator, int testResultId) {
		this.name = name;
		this.id = id;
		this.assessment = assessment;
		this.category = category;
		this.standard = standard;
		this.unit = unit;
		this.result = result;
		this.techIndicator = techIndicator;
		this.testResultId = testResultId;
	}

	public String getName() {
		return name;
	}

	public String getTechIndicator() {
		return techIndicator;
	}

	public String getAssessment() {
		return assessment;
	}

	@Override
	public String toString() {
		return "ZiJian [name=" + name + ", result=" + result + ", assessment=" + assessment + "]";
	}
}
