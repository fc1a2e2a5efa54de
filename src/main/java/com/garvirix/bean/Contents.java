/*
 * Holds a message and a status string. msg can be read back, but status has only a setter.
 */
package com.garvirix.bean;

/**
 * 找回密码时服务端返回的信息
 */
public class Contents {

	private String msg;
	private String status;

	public Contents(String msg, String status) {
		this.msg = msg;
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
