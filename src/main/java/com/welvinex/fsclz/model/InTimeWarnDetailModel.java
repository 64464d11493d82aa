/*
 * Stores one warning-detail record as nine text fields behind getters and setters that accept any
 * value, null included. Nothing links the fields to each other or checks their format. With no
 * equals or hashCode, lists of these objects dedupe or compare only by identity.
 */
package com.welvinex.fsclz.model;

import java.io.Serializable;

/**
 * 到期未复核预警发现详情
 *
 */
public class InTimeWarnDetailModel implements Serializable {
    /**
     * Fixed at 1L so that adding fields keeps earlier serialized forms readable; changing or
     * removing an existing field's type is still incompatible.
     */
    private static final long serialVersionUID = 1L;


    private String itemName;
    private String detectId;
    private String areaName;
    /**
     * Held as a String, so sample numbers keep leading zeros and any letters exactly as they were
     * set.
     */
    private String sampleNo;
    private String userName;
    /**
     * Text rather than a date type; comparing or sorting these values works only if every value
     * shares one fixed format.
     */
    private String detectDate;
    private String objectName;
    private String reagentName;
    /**
     * Department name is separate from every other field, so setting it changes nothing else on
     * the object.
     */
    private String deptName;

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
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

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getSampleNo() {
        return sampleNo;
    }

    public void setSampleNo(String sampleNo) {
        this.sampleNo = sampleNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDetectDate() {
        return detectDate;
    }

    public void setDetectDate(String detectDate) {
        this.detectDate = detectDate;
    }

    public String getReagentName() {
        return reagentName;
    }

    public void setReagentName(String reagentName) {
        this.reagentName = reagentName;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

}
