/*
 * Holds one product entry from the search response, with a getter and setter for each field. The
 * quality product screen receives a page of these from the JSON parser, shows them in its list,
 * and passes the id of a tapped entry to the details screen.
 */
package com.js.shiance.app.home.quality.bean;

import java.util.List;

public class Product{
	private String name;// 名字
	private String cstm;// 企业名字
	private String testPropertyName;// 检验性质
	private String imgUrl;// 图片url
	private String nutriLabel;//营养标签
	private String riskIndex;
	private boolean riskSucceed;
	private int reportNum;//报告数量
	private int qscoreSelf;
	private int qacoreCensor;
	private int qacoreSample;
	/**
	 * Sent as the "id" extra when this product's row is tapped in the quality product list.
	 */
	private long id;
	/**
	 * Holds Certification entries, not the ProductCertification type; the field is null unless
	 * assigned.
	 */
	private List<Certification> productCertification;
	/**
	 * Image entries kept apart from the single imgUrl string.
	 */
	private List<ImageUrl> imgList;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCstm() {
		return cstm;
	}
	public void setCstm(String cstm) {
		this.cstm = cstm;
	}
	public String getTestPropertyName() {
		return testPropertyName;
	}
	public void setTestPropertyName(String testPropertyName) {
		this.testPropertyName = testPropertyName;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getNutriLabel() {
		return nutriLabel;
	}
	public void setNutriLabel(String nutriLabel) {
		this.nutriLabel = nutriLabel;
	}
	public String getRiskIndex() {
		return riskIndex;
	}
	public void setRiskIndex(String riskIndex) {
		this.riskIndex = riskIndex;
	}
	public boolean isRiskSucceed() {
		return riskSucceed;
	}
	public void setRiskSucceed(boolean riskSucceed) {
		this.riskSucceed = riskSucceed;
	}
	public int getReportNum() {
		return reportNum;
	}
	public void setReportNum(int reportNum) {
		this.reportNum = reportNum;
	}
	public int getQscoreSelf() {
		return qscoreSelf;
	}
	public void setQscoreSelf(int qscoreSelf) {
		this.qscoreSelf = qscoreSelf;
	}
	public int getQacoreCensor() {
		return qacoreCensor;
	}
	public void setQacoreCensor(int qacoreCensor) {
		this.qacoreCensor = qacoreCensor;
	}
	public int getQacoreSample() {
		return qacoreSample;
	}
	public void setQacoreSample(int qacoreSample) {
		this.qacoreSample = qacoreSample;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public List<Certification> getProductCertification() {
		return productCertification;
	}
	public void setProductCertification(List<Certification> productCertification) {
		this.productCertification = productCertification;
	}
	/**
	 * Builds a one-line debug text of the fields; the image list contents are not printed.
	 */
	@Override
	public String toString() {
		return "Product [name=" + name + ", cstm=" + cstm + ", testPropertyName=" + testPropertyName + ", imgUrl=" + imgUrl + ", nutriLabel=" + nutriLabel
				+ ", riskIndex=" + riskIndex + ", riskSucceed=" + riskSucceed + ", reportNum=" + reportNum + ", qscoreSelf=" + qscoreSelf + ", qacoreCensor="
				+ qacoreCensor + ", qacoreSample=" + qacoreSample + ", id=" + id + ", productCertification=" + productCertification + ", imgList=]";
	}
	public List<ImageUrl> getImgList() {
		return imgList;
	}
	public void setImgList(List<ImageUrl> imgList) {
		this.imgList = imgList;
	}


}
