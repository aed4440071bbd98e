/*
 * Serializable holder for one ranking list entry: numeric id, name, count of dolls caught and
 * avatar URL, each with a plain getter and setter.
 */
package com.alreza.data.bean;

import java.io.Serializable;

/**
 * A user of the ranking list.
 */
public class RankUser implements Serializable {

    /**
     * Numeric, where AddressBean and DollItem use string ids.
     */
    private int id;
    /** Name. */
    private String na;
    /** Dolls caught. */
    private int nu;
    /** Avatar URL. */
    private String hd;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNa() {
        return na;
    }

    public void setNa(String na) {
        this.na = na;
    }

    public int getNu() {
        return nu;
    }

    public void setNu(int nu) {
        this.nu = nu;
    }

    public String getHd() {
        return hd;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }
}
