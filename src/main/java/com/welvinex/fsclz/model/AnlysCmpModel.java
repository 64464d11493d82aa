/*
 * Holds one comparison row of an item label with a ratio and a count, all kept as text behind
 * getters and setters that store whatever they are given.
 */
package com.welvinex.fsclz.model;

import java.io.Serializable;

public class AnlysCmpModel implements Serializable {
    private static final long serialVersionUID = 1L;


    /**
     * All three are Strings that start as null; callers must parse ratio and count themselves
     * before doing any arithmetic.
     */
    private String item;
    private String ratio;
    private String count;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }


}
