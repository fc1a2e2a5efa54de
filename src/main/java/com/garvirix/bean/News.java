/*
 * Mutable record of one news article. The title and summary fill the list row, and newsUrl points
 * to the page. It also carries id, newsType, currDate and the readed flag.
 */
package com.garvirix.bean;

/**
 * 食安新闻，读过的存在本地数据库中
 */
public class News {

	private int id;
	private String newsTitle;
	private String newsSummary;
	private String newsUrl;
	/**
	 * False by default until it is set. NewsDycnAdapter draws the title gray when it is true and
	 * black otherwise.
	 */
	private boolean readed;
	private int newsType;
	private String currDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsSummary() {
		return newsSummary;
	}

	public void setNewsSummary(String newsSummary) {
		this.newsSummary = newsSummary;
	}

	public String getNewsUrl() {
		return newsUrl;
	}

	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}

	public boolean isReaded() {
		return readed;
	}

	public void setReaded(boolean readed) {
		this.readed = readed;
	}

	public int getNewsType() {
		return newsType;
	}

	public void setNewsType(int newsType) {
		this.newsType = newsType;
	}

	public String getCurrDate() {
		return currDate;
	}

	public void setCurrDate(String currDate) {
		this.currDate = currDate;
	}
}
