package com.alreza.data.bean;

import java.io.Serializable;

/**
 * An entry of the recharge list (list type 4), opened through WxEntryHelper.
 */
public class WxItem implements Serializable {

    /** Item id an order is made for. */
    private String id;
    /** Title. */
    private String na;
    /** Price in yuan. */
    private double pr;
    /** Coins the item gives. */
    private int co;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNa() {
        return na;
    }

    public void setNa(String na) {
        this.na = na;
    }

    public double getPr() {
        return pr;
    }

    public void setPr(double pr) {
        this.pr = pr;
    }

    public int getCo() {
        return co;
    }

    public void setCo(int co) {
        this.co = co;
    }
}
