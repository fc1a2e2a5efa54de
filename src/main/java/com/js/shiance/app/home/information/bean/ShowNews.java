/*
 * Read-only holder for one news item: an id, a title, image and share links, an abstract, the
 * enshrine flag and a page link. It has getters but no setters, so its values come from whatever
 * fills its fields directly.
 */
package com.js.shiance.app.home.information.bean;

public class ShowNews {

	private String id;
	private String newsTitle;
	private String imgurl;
	private String shareUrl;
	private String newsAbstract;
	/**
	 * False unless whatever fills the object sets it, since there is no setter.
	 */
	private boolean enshrine;
	private String newUrl;

	public String getId() {
		return id;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getNewsAbstract() {
		return newsAbstract;
	}

	public boolean isEnshrine() {
		return enshrine;
	}

	public String getNewUrl() {
		return newUrl;
	}

}
