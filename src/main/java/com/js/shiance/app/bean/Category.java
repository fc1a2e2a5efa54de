/*
 * Serializable type with no fields beyond its serialVersionUID.
 */
package com.js.shiance.app.bean;

import java.io.Serializable;

public class Category implements Serializable {

	private static final long serialVersionUID = 1L;

}
