/*
 * Holds a country's name, the single sort letter the parser derives (A to Z or "#"), and a mutable
 * province list that the parser appends to through getProvinceList.
 */
package com.js.shiance.app.view.addresspiker.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 国家：名称、首字母（国家列表按它分组排序）和省份
 */
public class Country implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String sortLetters;
	private List<Province> provinceList = new ArrayList<Province>();

	public Country(String name, String sortLetters) {
		this.name = name;
		this.sortLetters = sortLetters;
	}

	public String getName() {
		return name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public List<Province> getProvinceList() {
		return provinceList;
	}
}
