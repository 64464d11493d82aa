/*
 * Holds a province name, a task number and a rate, all as text, behind plain accessors. It matches
 * RegionModel with a rate added.
 */
package com.welvinex.fsclz.model;

import java.io.Serializable;

/**
 * 同比上年
 *
 */
public class RegionProvinceModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 省份名称
     */
    private String ProviceName;
    /**
     * 完成任务数
     */
    private String task_num;
    /**
     * The rate is independent of task_num and is never derived from it here, so both must be set
     * by the caller.
     */
    private String rate;

    public String getTask_num() {
        return task_num;
    }

    public void setTask_num(String task_num) {
        this.task_num = task_num;
    }

    public String getProviceName() {
        return ProviceName;
    }

    public void setProviceName(String proviceName) {
        ProviceName = proviceName;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

}
