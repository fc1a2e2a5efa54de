/*
 * Gson fills res or RESTResult by field name, whichever the reply carries, and leaves the other
 * null.
 */
package com.js.shiance.json;

/** A reply {"code":200,"res":{...}}; report replies carry their object under "RESTResult". */
public class ObjectWrap<T> {

	private int code;
	private T res;
	private T RESTResult;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public T getRes() {
		return res;
	}

	public T getRESTResult() {
		return RESTResult;
	}
}
