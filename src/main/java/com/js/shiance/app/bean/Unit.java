/*
 * Serializable type with no fields beyond its serialVersionUID.
 */
package com.js.shiance.app.bean;

import java.io.Serializable;

public class Unit implements Serializable {

	private static final long serialVersionUID = 1L;

}
