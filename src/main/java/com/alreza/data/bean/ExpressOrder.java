package com.alreza.data.bean;

import java.io.Serializable;

/**
 * A sent delivery; od is its waybill number, empty while the parcel is being packed.
 */
public class ExpressOrder implements Serializable {

    private String od;
    /** Carrier, queried together with the waybill. */
    private String sd;
    /** Doll name. */
    private String na;
    /** Time it was applied for. */
    private String dt;
    /** 2 in transit, 3 delivered, 4 failed, else packing. */
    private int st;

    public String getOd() {
        return od;
    }

    public void setOd(String od) {
        this.od = od;
    }

    public String getSd() {
        return sd;
    }

    public void setSd(String sd) {
        this.sd = sd;
    }

    public String getNa() {
        return na;
    }

    public void setNa(String na) {
        this.na = na;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }
}
