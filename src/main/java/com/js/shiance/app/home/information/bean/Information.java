/*
 * Serializable news article: a string id, title, abstract, newCite, publish date and image URL,
 * with getters only. Fragment_Newest passes the string id on as the newsId extra.
 */
package com.js.shiance.app.home.information.bean;

import java.io.Serializable;

public class Information implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String newsTitle;
	private String newsAbstract;
	private String newCite;
	private String publishDate;
	private String imgurl;

	public String getId() {
		return id;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public String getNewsAbstract() {
		return newsAbstract;
	}

	public String getNewCite() {
		return newCite;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public String getImgurl() {
		return imgurl;
	}

}
