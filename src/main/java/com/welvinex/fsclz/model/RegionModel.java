/*
 * Holds a province name and a task number as text. It has the same two fields as
 * RegionProvinceModel but without a rate.
 */
package com.welvinex.fsclz.model;

import java.io.Serializable;

public class RegionModel implements Serializable {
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
     * The getter keeps the field's spelling, so any code looking up this property by name must use
     * ProviceName.
     */
    public String getProviceName() {
        return ProviceName;
    }

    public void setProviceName(String proviceName) {
        ProviceName = proviceName;
    }

    public String getTask_num() {
        return task_num;
    }

    public void setTask_num(String task_num) {
        this.task_num = task_num;
    }


}
