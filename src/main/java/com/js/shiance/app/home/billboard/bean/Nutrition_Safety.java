/*
 * Groups four BillboardInfo entries, one for each food category named in the field comments, into
 * one Serializable object. Getters and setters pass the references through with no validation, so
 * unset fields stay null.
 */
package com.js.shiance.app.home.billboard.bean;

import java.io.Serializable;

/**
 * 食品消费安全
 */
public class Nutrition_Safety  implements Serializable {

	
	private static final long serialVersionUID = -3830630055961235772L;
	/**
	 * 加工类--其他零食
	 */
	private BillboardInfo proOther;
	/**
	 * 饮料类
	 */
	private BillboardInfo proDrink;
	/**
	 * 蛋类
	 */
	private BillboardInfo proEgg;
	/**
	 * 奶类
	 */
	private BillboardInfo proMilk;
	public BillboardInfo getProOther() {
		return proOther;
	}
	public void setProOther(BillboardInfo proOther) {
		this.proOther = proOther;
	}
	public BillboardInfo getProDrink() {
		return proDrink;
	}
	public void setProDrink(BillboardInfo proDrink) {
		this.proDrink = proDrink;
	}
	public BillboardInfo getProEgg() {
		return proEgg;
	}
	public void setProEgg(BillboardInfo proEgg) {
		this.proEgg = proEgg;
	}
	public BillboardInfo getProMilk() {
		return proMilk;
	}
	public void setProMilk(BillboardInfo proMilk) {
		this.proMilk = proMilk;
	}
	/**
	 * Builds the text from each field's toString in declaration order; unset fields appear as
	 * null.
	 */
	@Override
	public String toString() {
		return "Nutrition_Safety [proOther=" + proOther + ", proDrink="
				+ proDrink + ", proEgg=" + proEgg + ", proMilk=" + proMilk
				+ "]";
	}
}
