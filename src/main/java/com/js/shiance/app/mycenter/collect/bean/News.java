/*
 * Serializable, mutable collected news item with getters, setters and a toString over every field.
 * Every field except newsnow is a String, so publishDate must be parsed as a long before it can be
 * formatted as a date.
 */
package com.js.shiance.app.mycenter.collect.bean;

import java.io.Serializable;

/**
 * A collected news item; publishDate is epoch milliseconds. newsnow marks it in delete mode (1 = checked).
 */
public class News implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Held as a String, unlike the long productId in HistoryList.
	 */
	private String id;
	private String newsTitle;
	private String newsAbstract;
	private String newCite;
	private String imgurl;
	private String publishDate;
	/**
	 * A primitive int, so a new News starts at 0, which is the unchecked state, until setNewsnow
	 * changes it.
	 */
	private int newsnow;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsAbstract() {
		return newsAbstract;
	}

	public void setNewsAbstract(String newsAbstract) {
		this.newsAbstract = newsAbstract;
	}

	public String getNewCite() {
		return newCite;
	}

	public void setNewCite(String newCite) {
		this.newCite = newCite;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public int getNewsnow() {
		return newsnow;
	}

	public void setNewsnow(int newsnow) {
		this.newsnow = newsnow;
	}

	@Override
	public String toString() {
		return "News [id=" + id + ", newsTitle=" + newsTitle + ", newsAbstract=" + newsAbstract + ", newCite=" + newCite + ", imgurl=" + imgurl + ", publishDate=" + publishDate + ", newsnow=" + newsnow + "]";
	}
}
