/*
 * Serializable, mutable bag of thirteen profile fields, all Strings, each with a plain getter and
 * setter and no validation or conversion. Fields such as height, weight and birthday stay text, so
 * whoever reads them parses them and whoever writes them formats them. The four location_ fields
 * split a place into country, state, city and county levels, and each is set on its own.
 */
package com.js.shiance.app.mycenter.bean;

import java.io.Serializable;

/** The user's profile, as the login gives it and the profile screen posts it. */
public class UserProfileVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String email;
	private String photoName;
	private String gender;
	private String birthday;
	/**
	 * Like every field here this is text, so null and an empty string are both possible and are
	 * different values.
	 */
	private String height;
	private String weight;
	private String blood;
	private String phone;
	/**
	 * The four location levels are separate fields, and nothing here keeps them consistent with
	 * one another.
	 */
	private String location_country;
	private String location_state;
	private String location_city;
	private String location_county;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhotoName() {
		return photoName;
	}

	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLocation_country() {
		return location_country;
	}

	public void setLocation_country(String location_country) {
		this.location_country = location_country;
	}

	public String getLocation_state() {
		return location_state;
	}

	public void setLocation_state(String location_state) {
		this.location_state = location_state;
	}

	public String getLocation_city() {
		return location_city;
	}

	public void setLocation_city(String location_city) {
		this.location_city = location_city;
	}

	public String getLocation_county() {
		return location_county;
	}

	public void setLocation_county(String location_county) {
		this.location_county = location_county;
	}
}
