/*
 * Serializable holder for a user photo string and its image type, filled and read through plain
 * accessors.
 */
package com.js.shiance.app.mycenter.login.bean;

import java.io.Serializable;

/**
 * 头像: the JSON body of userPhoto/{userId}; photo is the Base64 image.
 */
public class PhotoVO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String photo;
	private String imageType;

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getImageType() {
		return imageType;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	@Override
	public String toString() {
		// Prints the whole photo field, so for a Base64 image the output is as long as the image
		// data.
		return "PhotoVO [photo=" + photo + ", imageType=" + imageType + "]";
	}
}
