/*
 * Gson fills code and res from the reply by field name; res has a getter but no setter.
 */
package com.js.shiance.json;

import java.util.List;

/** A reply {"code":200,"res":[...]}. */
public class ListWrap<T> {

	private int code;
	private List<T> res;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<T> getRes() {
		return res;
	}
}
