/*
 * Serializable holder of a producer name, read through getName; nothing here sets it.
 */
package com.js.shiance.app.bean;

import java.io.Serializable;

public class Producer implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;

	public String getName() {
		return name;
	}

}
