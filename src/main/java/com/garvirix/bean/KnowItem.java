/*
 * One entry of toxic-substance knowledge, holding its keyword and text fields for briefing,
 * toxicity, exposure route, high-content foods, poisoning treatment and references. Every field is
 * a plain string with a getter and setter and no checks. Only the default constructor exists, so
 * an entry starts with all fields null.
 */
package com.garvirix.bean;

/**
 * 毒物知识的 item
 */

public class KnowItem {

    /**
     * 关键词
     */
    private String keyWork;
    /**
     * 简介
     */
    private String briefing;
    /**
     * 毒性
     */
    private String toxic;
    /**
     * 接触途径
     */
    private String route4Exposure;
    /**
     * 高含量食物
     */
    private String highContentFood;
    /**
     * 中毒处理
     */
    private String poisoningTreatment;
    /**
     * 参考资料
     */
    private String reference;

    /**
     * The self-check adapter compares this with String.equals against a row name cut at its first
     * bracket or comma. Case, spaces and full-width versus ASCII characters must therefore agree
     * exactly, and the getBriefing text of the first equal entry is what gets shown.
     */
    public String getKeyWork() {
        return keyWork;
    }

    public void setKeyWork(String keyWork) {
        this.keyWork = keyWork;
    }

    public String getBriefing() {
        return briefing;
    }

    public void setBriefing(String briefing) {
        this.briefing = briefing;
    }

    public String getToxic() {
        return toxic;
    }

    public void setToxic(String toxic) {
        this.toxic = toxic;
    }

    public String getRoute4Exposure() {
        return route4Exposure;
    }

    public void setRoute4Exposure(String route4Exposure) {
        this.route4Exposure = route4Exposure;
    }

    public String getHighContentFood() {
        return highContentFood;
    }

    public void setHighContentFood(String highContentFood) {
        this.highContentFood = highContentFood;
    }

    public String getPoisoningTreatment() {
        return poisoningTreatment;
    }

    public void setPoisoningTreatment(String poisoningTreatment) {
        this.poisoningTreatment = poisoningTreatment;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

}
