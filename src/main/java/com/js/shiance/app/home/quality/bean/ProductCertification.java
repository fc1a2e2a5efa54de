/*
 * Empty serializable type with a fixed serialization version id.
 */
package com.js.shiance.app.home.quality.bean;

import java.io.Serializable;

public class ProductCertification implements Serializable {

	private static final long serialVersionUID = -7190376245646772766L;

}
