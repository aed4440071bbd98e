package com.alreza.data.bean;

/**
 * A points record (list type 17): what happened, when, and the signed points change.
 */
public class PointRecord {

    private String na;
    private String dt;
    private int po;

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

    public int getPo() {
        return po;
    }

    public void setPo(int po) {
        this.po = po;
    }
}
