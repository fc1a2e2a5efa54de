/*
 * Serializable holder for one product row: name, image, nutrition label, risk index, report count,
 * update date and now. Values are stored exactly as set, with no validation, parsing or defaults
 * beyond Java's zero and null.
 */
package com.js.shiance.app.mycenter.collect.bean;

import java.io.Serializable;

/**
 * ClassName: Product
 * <p/>
 * Description:  商品.
 */
public class Product implements Serializable {

    private String nutriLabel;
    private String productImg;
    private String productName;
    /**
     * The id is a long, and its accessors keep the lowercase spelling getProductid and
     * setProductid.
     */
    private long productid;
    private int reportNum;
    /**
     * Kept as a String as given, with no numeric parsing or range check.
     */
    private String riskIndex;
    /**
     * Kept as the raw string, with no date parsing or format check.
     */
    private String updateDate;
    private int now;

    public int getNow() {
        return now;
    }

    public void setNow(int now) {
        this.now = now;
    }

    public String getNutriLabel() {
        return nutriLabel;
    }

    public void setNutriLabel(String nutriLabel) {
        this.nutriLabel = nutriLabel;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public long getProductid() {
        return productid;
    }

    public void setProductid(long productid) {
        this.productid = productid;
    }

    public int getReportNum() {
        return reportNum;
    }

    public void setReportNum(int reportNum) {
        this.reportNum = reportNum;
    }

    public String getRiskIndex() {
        return riskIndex;
    }

    public void setRiskIndex(String riskIndex) {
        this.riskIndex = riskIndex;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    @Override
    public String toString() {
        // Includes every field except now.
        return "Product [nutriLabel=" + nutriLabel + ", productImg=" + productImg + ", productName=" + productName + ", productid=" + productid + ", reportNum="
                + reportNum + ", riskIndex=" + riskIndex + ", updateDate=" + updateDate + "]";
    }

}
