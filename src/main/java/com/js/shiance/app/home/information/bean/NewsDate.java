/*
 * Serializable holder for two lists of InformationCatagory items, newsList and sliderList, set and
 * read through plain accessors; toString prints both lists.
 */
package com.js.shiance.app.home.information.bean;

import java.io.Serializable;
import java.util.List;

public class NewsDate implements Serializable{
	/**
	 * The fixed serialVersionUID keeps serialized instances readable while the class shape stays
	 * compatible.
	 */
	private static final long serialVersionUID = -6421750405404500973L;

	private List<InformationCatagory> newsList;
	private List<InformationCatagory> sliderList;
	public List<InformationCatagory> getNewsList() {
		return newsList;
	}
	public void setNewsList(List<InformationCatagory> newsList) {
		this.newsList = newsList;
	}
	public List<InformationCatagory> getSliderList() {
		return sliderList;
	}
	public void setSliderList(List<InformationCatagory> sliderList) {
		this.sliderList = sliderList;
	}
	@Override
	public String toString() {
		return "NewsDate [newsList=" + newsList + ", sliderList=" + sliderList + "]";
	}
	
}
