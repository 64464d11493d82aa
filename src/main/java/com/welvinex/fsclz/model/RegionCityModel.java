/*
 * Holds a city name with a task number and a rate, all as text, read and written through getters
 * and setters.
 */
package com.welvinex.fsclz.model;

import java.io.Serializable;

/**
 * 同比饼状图
 *
 */
public class RegionCityModel implements Serializable {
    private static final long serialVersionUID = 1L;


    /**
     * The task number is a String, so it can be null or non-numeric; callers parse it before
     * summing.
     */
    private String task_num;
    /**
     * 城市名称
     */
    private String CityName;
    /**
     * The rate is stored exactly as set, with no range or format check.
     */
    private String rate;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getTask_num() {
        return task_num;
    }

    public void setTask_num(String task_num) {
        this.task_num = task_num;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }


}
