package com.alreza.data.bean;

/**
 * A game coupon of the coupon list (list type 11).
 */
public class Coupon {

    /** Ticket id sent with an order. */
    private int id;
    /** Title. */
    private String na;
    /** Valid-until text. */
    private String dt;
    /** Type; type 1 cannot be chosen for a payment. */
    private int tp;
    /** True while the coupon can be used. */
    private boolean en;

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

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public int getTp() {
        return tp;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }

    public boolean getEn() {
        return en;
    }

    public void setEn(boolean en) {
        this.en = en;
    }
}
