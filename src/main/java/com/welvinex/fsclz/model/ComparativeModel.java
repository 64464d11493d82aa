/*
 * Pairs a part name with a rate and a count, all as text, behind accessors that only read and
 * write the fields.
 */
package com.welvinex.fsclz.model;

import java.io.Serializable;

public class ComparativeModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String PART_NAME;
    private String rate;
    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPART_NAME() {
        return PART_NAME;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the plain
     * assignment reaches the field without a this prefix.
     */
    public void setPART_NAME(String pART_NAME) {
        PART_NAME = pART_NAME;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }


}
