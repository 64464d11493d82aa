/*
 * Holds one row of warning figures: a part, item and object name plus three counters, all as text.
 * The getters and setters only move references, and nothing ties the counters to one another.
 */
package com.welvinex.fsclz.model;

import java.io.Serializable;

/**
 * 即时预警发现Model
 *
 */
public class RealWarningModel implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The capitalized fields are assigned in the setters without this, which works because each
     * parameter starts with a lowercase letter.
     */
    private String PartName;
    private String ItemName;
    private String ObjectName;
    /**
     * yang, yang_like and count are independent Strings; the class never sums or compares them, so
     * a caller needing them to agree must set all three.
     */
    private String yang;
    private String yang_like;
    private String count;

    public String getPartName() {
        return PartName;
    }

    public void setPartName(String partName) {
        PartName = partName;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getObjectName() {
        return ObjectName;
    }

    public void setObjectName(String objectName) {
        ObjectName = objectName;
    }

    public String getYang() {
        return yang;
    }

    public void setYang(String yang) {
        this.yang = yang;
    }

    public String getYang_like() {
        return yang_like;
    }

    public void setYang_like(String yang_like) {
        this.yang_like = yang_like;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

}
