package com.alreza.data.bean;

import java.io.Serializable;

/**
 * Task points (Task/Point).
 */
public class ExchangeInfo implements Serializable {

    /** Points that can be exchanged. */
    private int tep;
    /** All points earned. */
    private int tp;
    /** Points earned today. */
    private int tgp;
    /** Watch value signed into the next task request. */
    private int wa;

    public int getTep() {
        return tep;
    }

    public void setTep(int tep) {
        this.tep = tep;
    }

    public int getTp() {
        return tp;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }

    public int getTgp() {
        return tgp;
    }

    public void setTgp(int tgp) {
        this.tgp = tgp;
    }

    public int getWa() {
        return wa;
    }

    public void setWa(int wa) {
        this.wa = wa;
    }
}
