/*
 * Serializable ranking: its name, an image URL and the ProductList entries of the kind that
 * Safety_Borad_ListViewAdapter numbers from 1.
 */
package com.js.shiance.app.home.billboard.bean;

import java.io.Serializable;
import java.util.List;

public class BillboardInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String rankName;
	private String rankImgUrl;
	private List<ProductList> productList;

	public String getRankName() {
		return rankName;
	}

	public String getRankImgUrl() {
		return rankImgUrl;
	}

	public List<ProductList> getProductList() {
		return productList;
	}

}
