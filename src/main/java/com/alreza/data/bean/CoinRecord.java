package com.alreza.data.bean;

/**
 * A coin record (list type 2): what happened, when, and the signed coin change.
 */
public class CoinRecord {

    private String na;
    private String dt;
    private int co;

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

    public int getCo() {
        return co;
    }

    public void setCo(int co) {
        this.co = co;
    }
}
