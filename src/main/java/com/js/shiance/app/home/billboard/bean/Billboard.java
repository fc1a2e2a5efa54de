/*
 * Holds four BillboardInfo ranking entries, one for each nutrient list named in the field
 * comments, and implements Serializable so the group can be stored or passed as one object. It is
 * a plain value holder: setters keep whatever they receive, including null, with no checks.
 */
package com.js.shiance.app.home.billboard.bean;

import java.io.Serializable;

/**
 * 排行榜信息
 */
public class Billboard  implements Serializable{

	
	private static final long serialVersionUID = 2342610633014454984L;
	/**
	 * 加工类--能量排行榜
	 */
	private BillboardInfo proEnergy;
	/**
	 * 油脂排行榜
	 */
	private BillboardInfo proAxunge;
	/**
	 * 钠排行榜
	 */
	private BillboardInfo proSodium;
	/**
	 * 蛋白质排行榜
	 */
	private BillboardInfo proProtein;
	public BillboardInfo getProEnergy() {
		return proEnergy;
	}
	public void setProEnergy(BillboardInfo proEnergy) {
		this.proEnergy = proEnergy;
	}
	public BillboardInfo getProAxunge() {
		return proAxunge;
	}
	public void setProAxunge(BillboardInfo proAxunge) {
		this.proAxunge = proAxunge;
	}
	public BillboardInfo getProSodium() {
		return proSodium;
	}
	public void setProSodium(BillboardInfo proSodium) {
		this.proSodium = proSodium;
	}
	public BillboardInfo getProProtein() {
		return proProtein;
	}
	public void setProProtein(BillboardInfo proProtein) {
		this.proProtein = proProtein;
	}
	
	/**
	 * Concatenates each field's own toString; a field that was never set prints as null.
	 */
	@Override
	public String toString() {
		return "Billboard [proEnergy=" + proEnergy + ", proAxunge="
				+ proAxunge + ", proSodium=" + proSodium + ", proProtein="
				+ proProtein + "]";
	}
}
