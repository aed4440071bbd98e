package com.alreza.model.bean;

/**
 * One tracking step of a delivery.
 */
public class LogisticsStep {

    /** What happened. */
    private String de;
    /** When. */
    private String dt;

    public String getDe() {
        return de;
    }

    public void setDe(String de) {
        this.de = de;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }
}
