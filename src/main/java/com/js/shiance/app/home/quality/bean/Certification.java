/*
 * Serializable class with no fields beyond its serialVersionUID.
 */
package com.js.shiance.app.home.quality.bean;

import java.io.Serializable;

public class Certification implements Serializable {

	private static final long serialVersionUID = 1L;

}
