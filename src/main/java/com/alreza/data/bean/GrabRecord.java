package com.alreza.data.bean;

import java.io.Serializable;

/**
 * A catch record (list types 0 and 3).
 */
public class GrabRecord implements Serializable {

    private String id;
    /** Doll name. */
    private String na;
    /** Doll image URL. */
    private String ig;
    /** Time. */
    private String dt;
    /** 1 caught, else missed. */
    private int st;
    /** Video URL. */
    private String ve;
    /** 1 once the detail screen has applied for it. */
    private int aStat;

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

    public String getIg() {
        return ig;
    }

    public void setIg(String ig) {
        this.ig = ig;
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

    public String getVe() {
        return ve;
    }

    public void setVe(String ve) {
        this.ve = ve;
    }

    public int getaStat() {
        return aStat;
    }

    public void setaStat(int aStat) {
        this.aStat = aStat;
    }
}
