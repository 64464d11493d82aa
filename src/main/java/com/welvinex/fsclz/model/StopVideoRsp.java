/*
 * Wraps a single text field that can be reached both directly, since it is public, and through its
 * getter and setter.
 */
package com.welvinex.fsclz.model;

import java.io.Serializable;

public class StopVideoRsp implements Serializable {


    private static final long serialVersionUID = 1L;
    /**
     * Public, so it can be written without going through setUseless.
     */
    public String useless;

    public String getUseless() {
        return useless;
    }

    public void setUseless(String useless) {
        this.useless = useless;
    }


}
