/*
 * Carries one warning record as eight independent text fields, filled and read through plain
 * getters and setters. It does no validation, parsing or conversion. The class defines no equals
 * or hashCode, so two instances with the same values still compare as different objects.
 */
package com.welvinex.fsclz.model;

import java.io.Serializable;

/**
 * 预警实时详情
 *
 */
public class ComWarningModel implements Serializable {

    /**
     * Fixed at 1L, so adding a field later does not by itself stop older serialized instances from
     * being read back; changing the type of an existing field still breaks that.
     */
    private static final long serialVersionUID = 1L;
    private String itemName;
    private String detectId;
    private String objectName;
    private String resultName;
    /**
     * The date is plain text, so sorting by it gives date order only if every value uses the same
     * fixed-width format.
     */
    private String detectDate;
    /**
     * Kept as a String rather than a boolean, so any value, including null, is stored unchanged
     * and readers must decide which values count as reviewed.
     */
    private String reviewFlag;
    private String deptName;
    private String product;

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getReviewFlag() {
        return reviewFlag;
    }

    public void setReviewFlag(String reviewFlag) {
        this.reviewFlag = reviewFlag;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getDetectId() {
        return detectId;
    }

    public void setDetectId(String detectId) {
        this.detectId = detectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getResultName() {
        return resultName;
    }

    public void setResultName(String resultName) {
        this.resultName = resultName;
    }

    public String getDetectDate() {
        return detectDate;
    }

    public void setDetectDate(String detectDate) {
        this.detectDate = detectDate;
    }


}
