/*
 * Holds one row of statistics, with a department id, name and level plus several counters and a
 * value named hgl, all as text. The getters and setters only store and return references. Nothing
 * is computed inside the class, so every figure is exactly what a caller set.
 */
package com.welvinex.fsclz.model;

import java.io.Serializable;

/**
 * 单个检测对象统计数据
 *
 */
public class StatisticDataModel implements Serializable {


    private static final long serialVersionUID = 1L;
    /**
     * The level is text, so comparing levels numerically needs a parse first.
     */
    private String deptLevel;
    /**
     * sum, wfh, yfh, zc and yx are separate Strings; the class never checks that any of them add
     * up to sum.
     */
    private String sum;
    private String wfh;
    private String yfh;
    private String zc;
    private String yx;
    private String deptName;
    private String deptId;
    /**
     * hgl is stored as set rather than derived from the other fields, so changing a count here
     * does not update it.
     */
    private String hgl;

    public String getHgl() {
        return hgl;
    }

    public void setHgl(String hgl) {
        this.hgl = hgl;
    }

    public String getYx() {
        return yx;
    }

    public void setYx(String yx) {
        this.yx = yx;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getWfh() {
        return wfh;
    }

    public void setWfh(String wfh) {
        this.wfh = wfh;
    }

    public String getZc() {
        return zc;
    }

    public void setZc(String zc) {
        this.zc = zc;
    }

    public String getDeptLevel() {
        return deptLevel;
    }

    public void setDeptLevel(String deptLevel) {
        this.deptLevel = deptLevel;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getYfh() {
        return yfh;
    }

    public void setYfh(String yfh) {
        this.yfh = yfh;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }


}
