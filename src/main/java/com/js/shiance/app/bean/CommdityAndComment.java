/*
 * Serializable pair of one commodity's info and one comment held as an NcList, exposed through
 * plain getters and setters, with a toString that prints both.
 */
package com.js.shiance.app.bean;

import com.js.shiance.app.home.information.bean.NcList;

import java.io.Serializable;

public class CommdityAndComment implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable while the fields stay the same.
     */
    private static final long serialVersionUID = -4551401547758315877L;
    private CommodityInfo product;
    private NcList      comment;

    public CommodityInfo getProduct() {
        return product;
    }

    public void setProduct(CommodityInfo product) {
        this.product = product;
    }

    public NcList getComment() {
        return comment;
    }

    public void setComment(NcList comment) {
        this.comment = comment;
    }

    @Override
    public String toString() {
        return "CommdityAndComment [product=" + product + ", comment=" + comment + "]";
    }


}
