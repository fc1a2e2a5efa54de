/*
 * Plain data holder for a product's id, picture address and two integer user scores, one for
 * preview and one for click. There is no no-argument constructor, so all four values must be given
 * on creation. Setters change them later one at a time, with no checks, so nulls and any int value
 * are kept as given.
 */
package com.garvirix.bean;

public class EnterpriseBarcodeInfo {

    public String getProductId() {
        return productId;
    }

    public EnterpriseBarcodeInfo(String productId, String productPriUrl, int previewScore, int clickScore) {
        this.productId = productId;
        this.productPriUrl = productPriUrl;
        this.previewScore = previewScore;
        this.clickScore = clickScore;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /* 产品id */
    private String productId;
    /* 产品图片 */
    private String productPriUrl;
    /* 用户预览评价 */
    private int previewScore;
    /* 用户点击评价 */
    private int clickScore;

    public String getProductPriUrl() {
        return productPriUrl;
    }

    public void setProductPriUrl(String productPriUrl) {
        this.productPriUrl = productPriUrl;
    }

    public int getPreviewScore() {
        return previewScore;
    }

    public void setPreviewScore(int previewScore) {
        this.previewScore = previewScore;
    }

    public int getClickScore() {
        return clickScore;
    }

    public void setClickScore(int clickScore) {
        this.clickScore = clickScore;
    }

}
