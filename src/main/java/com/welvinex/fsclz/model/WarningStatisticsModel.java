/*
 * Holds warning counts for one part: a part name plus five counters, all as text, behind plain
 * accessors. The counters are independent of one another.
 */
package com.welvinex.fsclz.model;

import java.io.Serializable;

public class WarningStatisticsModel implements Serializable {
    private static final long serialVersionUID = 1L;


    /**
     * Capitalized field; the setter assigns it without this because the parameter starts
     * lowercase.
     */
    private String PartName;
    /**
     * 有效预警数目
     */
    private String yang;
    /**
     * 无效预警数目
     */
    private String yang_like;
    /**
     * 预警总数
     */
    private String count;
    /**
     * 已复核预警
     */
    private String review_yes;
    /**
     * 未复核预警
     */
    private String review_no;

    public String getPartName() {
        return PartName;
    }

    public void setPartName(String partName) {
        PartName = partName;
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

    /**
     * count is stored as set; nothing here recomputes it from yang and yang_like or from
     * review_yes and review_no, so a caller that needs them to agree must set them together.
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * The review_yes and review_no values are independent Strings and can each be null if never
     * set.
     */
    public String getReview_yes() {
        return review_yes;
    }

    public void setReview_yes(String review_yes) {
        this.review_yes = review_yes;
    }

    public String getReview_no() {
        return review_no;
    }

    public void setReview_no(String review_no) {
        this.review_no = review_no;
    }


}
