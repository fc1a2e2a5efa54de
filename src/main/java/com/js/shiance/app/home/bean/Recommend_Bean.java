/*
 * Banner item from the recommend response: image URL, product type and id, product name, special
 * id, title and addTime. Only imgurl and addTime have setters, and Fragment_Home uses them to
 * build its local placeholder entry.
 */
package com.js.shiance.app.home.bean;

public class Recommend_Bean {

	private String imgurl;
	private int product_type;
	private String addTime;
	private String proid;
	private String product_name;
	private String appSpecialId;
	private String title;

	public String getImgurl() {
		return imgurl;
	}

	public int getProduct_type() {
		return product_type;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getProid() {
		return proid;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getAppSpecialId() {
		return appSpecialId;
	}

	public String getTitle() {
		return title;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

}
