/*
 * Serializable record of one recommended product. It holds prodId, prodName, the prodPic image URL
 * used by the grid, and cstm, which has a getter but no setter.
 */
package com.garvirix.bean;

import java.io.Serializable;

/**
 * 首页推荐的商品
 */
public class Product implements Serializable {

	private String prodId;
	private String prodName;
	private String prodPic;
	private String cstm;

	public String getProdId() {
		return prodId;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public String getProdName() {
		return prodName;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public String getProdPic() {
		return prodPic;
	}

	public void setProdPic(String prodPic) {
		this.prodPic = prodPic;
	}

	public String getCstm() {
		return cstm;
	}
}
