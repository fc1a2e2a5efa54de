/*
 * Holds a code and a message, set once in the constructor.
 */
package com.js.shiance.json;

/** A parse error: its code and message. */
public class ErrorBean {

	private int code;
	private String msg;

	public ErrorBean(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}
}
