/*
 * Serializable product report. It holds the list of TestProperty entries and a total, the
 * production date, organization name, edition, batch serial, an interception PDF string and a
 * nested ProductSafeCertificate. All fields are read-only here, and total is stored apart from
 * testPropertyList, with nothing tying the two together.
 */
package com.js.shiance.app.bean;

import java.io.Serializable;
import java.util.List;

public class ProductRpt implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<TestProperty> testPropertyList;
	private int total;
	private String productionDate;
	private String organizationName;
	private String edition;
	private String interceptionPdf;
	private String batchSN;
	private ProductSafeCertificate impProTestResult;

	public List<TestProperty> getTestPropertyList() {
		return testPropertyList;
	}

	public int getTotal() {
		return total;
	}

	public String getProductionDate() {
		return productionDate;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public String getEdition() {
		return edition;
	}

	public String getInterceptionPdf() {
		return interceptionPdf;
	}

	public String getBatchSN() {
		return batchSN;
	}

	public ProductSafeCertificate getImpProTestResult() {
		return impProTestResult;
	}

}
