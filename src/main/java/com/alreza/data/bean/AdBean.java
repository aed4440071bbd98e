package com.alreza.data.bean;

import java.io.Serializable;

/**
 * An ad from the app config (AppSession.getAds()). Type 1 is the splash ad, shown while the
 * current time lies between bt and et.
 */
public class AdBean implements Serializable {

    /** Link the ad opens. */
    private String ls;
    /** Ad type; 1 is the splash ad. */
    private int tp;
    /** Start of the show period, Unix seconds. */
    private long bt;
    /** End of the show period, Unix seconds. */
    private long et;
    /** Display time in seconds. */
    private int ds;
    /** Image URL. */
    private String ig;

    public String getLs() {
        return ls;
    }

    public void setLs(String ls) {
        this.ls = ls;
    }

    public int getTp() {
        return tp;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }

    public long getBt() {
        return bt;
    }

    public void setBt(long bt) {
        this.bt = bt;
    }

    public long getEt() {
        return et;
    }

    public void setEt(long et) {
        this.et = et;
    }

    public int getDs() {
        return ds;
    }

    public void setDs(int ds) {
        this.ds = ds;
    }

    public String getIg() {
        return ig;
    }

    public void setIg(String ig) {
        this.ig = ig;
    }
}
