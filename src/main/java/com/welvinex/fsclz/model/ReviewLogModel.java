/*
 * Records one review log entry as seven text fields covering the review date, order, item,
 * reviewer, reason, reagent and result. The accessors store values unchanged and do no checks.
 * Because every field name begins with a capital letter, each setter assigns without this through
 * a lowercase parameter.
 */
package com.welvinex.fsclz.model;

import java.io.Serializable;

public class ReviewLogModel implements Serializable {
    private static final long serialVersionUID = 1L;


    /**
     * The date is kept as text, so ordering log entries by it needs a consistent format or a
     * parse.
     */
    private String ReviewDATE;
    private String OrderId;
    private String ItemName;
    private String ReviewUserName;
    /**
     * Free-text reason with no length or content limit enforced here.
     */
    private String ReviewReason;
    private String ReviewReagentName;
    private String ReviewResultName;

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    /**
     * The getter keeps the field's mixed-case name, so getReviewDATE is the accessor for this
     * value.
     */
    public String getReviewDATE() {
        return ReviewDATE;
    }

    public void setReviewDATE(String reviewDATE) {
        ReviewDATE = reviewDATE;
    }

    public String getReviewReagentName() {
        return ReviewReagentName;
    }

    public void setReviewReagentName(String reviewReagentName) {
        ReviewReagentName = reviewReagentName;
    }

    public String getReviewResultName() {
        return ReviewResultName;
    }

    public void setReviewResultName(String reviewResultName) {
        ReviewResultName = reviewResultName;
    }

    public String getReviewUserName() {
        return ReviewUserName;
    }

    public void setReviewUserName(String reviewUserName) {
        ReviewUserName = reviewUserName;
    }

    public String getReviewReason() {
        return ReviewReason;
    }

    public void setReviewReason(String reviewReason) {
        ReviewReason = reviewReason;
    }


}
