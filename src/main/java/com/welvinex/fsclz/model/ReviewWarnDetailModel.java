/*
 * Carries one review detail as six text fields: the review date, result, user, reason, reagent and
 * a separate reasonname. The accessors only store and return references, with no validation.
 */
package com.welvinex.fsclz.model;

import java.io.Serializable;

/**
 * 预警是否复核发现详情
 *
 */
public class ReviewWarnDetailModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String reviewDate;
    private String resultName;
    private String userName;
    /**
     * reviewReason and reasonname are separate fields; setting one leaves the other unchanged, so
     * a caller must fill each one it needs.
     */
    private String reviewReason;
    private String reagentName;
    /**
     * Lowercase name: the accessors are getReasonname and setReasonname, not getReasonName.
     */
    private String reasonname;

    /**
     * Returns null until the setter has been called.
     */
    public String getReasonname() {
        return reasonname;
    }

    public void setReasonname(String reasonname) {
        this.reasonname = reasonname;
    }

    public String getReviewDate() {
        return reviewDate;
    }

    public void setReviewDate(String reviewDate) {
        this.reviewDate = reviewDate;
    }

    public String getResultName() {
        return resultName;
    }

    public void setResultName(String resultName) {
        this.resultName = resultName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getReviewReason() {
        return reviewReason;
    }

    public void setReviewReason(String reviewReason) {
        this.reviewReason = reviewReason;
    }

    public String getReagentName() {
        return reagentName;
    }

    public void setReagentName(String reagentName) {
        this.reagentName = reagentName;
    }

}
