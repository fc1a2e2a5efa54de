/*
 * Serializable holder of a user's profile fields, all kept as strings, so the whole object can be
 * put into an Intent or Bundle extra. No serialVersionUID is declared, so the runtime derives one
 * from the class shape, and adding or removing a field changes it.
 */
package com.garvirix.bean;

import java.io.Serializable;

/**
 * 用户的个人信息
 */
public class Person implements Serializable {

	private String username;
	/**
	 * Dates and body measurements are stored as plain text, with no parsing or range check here,
	 * so callers decide the format.
	 */
	private String birthdate;
	private String sex;
	private String telPhone;
	private String email;
	private String height;
	private String weight;
	private String blood;
	/**
	 * The address is kept as three separate fields, provice, city and county, with no combined
	 * form.
	 */
	private String provice;
	private String city;
	private String county;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getTelPhone() {
		return telPhone;
	}

	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getBlood() {
		return blood;
	}

	public void setBlood(String blood) {
		this.blood = blood;
	}

	public String getProvice() {
		return provice;
	}

	public void setProvice(String provice) {
		this.provice = provice;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}
}
