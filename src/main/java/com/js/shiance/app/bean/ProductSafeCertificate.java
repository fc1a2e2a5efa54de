/*
 * Carries a sanitary certificate number and the URL of its PDF as a serializable pair, each set
 * and read as is; toString labels them ProductRpt and prints the number as certificateNo.
 */
package com.js.shiance.app.bean;

import java.io.Serializable;

/**
 * 进口产品报告
 * 
 */
public class ProductSafeCertificate implements Serializable {

	private static final long serialVersionUID = 7379492709472366773L;

	private String sanitaryPdfURL;

	private String sanitaryCertNo;

	@Override
	public String toString() {
		return "ProductRpt [certificateNo=" + sanitaryCertNo
				+ ", sanitaryPdfURL=" + sanitaryPdfURL + "]";
	}

	public String getSanitaryPdfURL() {
		return sanitaryPdfURL;
	}

	public void setSanitaryPdfURL(String sanitaryPdfURL) {
		this.sanitaryPdfURL = sanitaryPdfURL;
	}

	public String getSanitaryCertNo() {
		return sanitaryCertNo;
	}

	public void setSanitaryCertNo(String sanitaryCertNo) {
		this.sanitaryCertNo = sanitaryCertNo;
	}

}
