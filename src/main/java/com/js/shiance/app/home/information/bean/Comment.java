/*
 * Serializable news comment: id, author fields, time, content, support and newsId. It carries both
 * user_id and userId, and only userId has a setter. A Comment built in code can therefore fill
 * userId, userName, userPhoto, content, support and newsId, while id, user_id and time keep their
 * defaults of 0 or null.
 */
package com.js.shiance.app.home.information.bean;

import java.io.Serializable;

public class Comment implements Serializable {

	private static final long serialVersionUID = 1L;
	private long id;
	private String user_id;
	private String userId;
	private String userName;
	private String userPhoto;
	private String time;
	private String content;
	private String support;
	private String newsId;

	public long getId() {
		return id;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public String getSupport() {
		return support;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSupport(String support) {
		this.support = support;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

}
