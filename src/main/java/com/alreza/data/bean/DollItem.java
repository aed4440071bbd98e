package com.alreza.data.bean;

import java.io.Serializable;

/**
 * A caught doll the user holds: the my-dolls, delivery and coin exchange lists.
 */
public class DollItem implements Serializable {

    private String id;
    private String name;
    /** Doll image URL. */
    private String ig;
    /** Time it was caught. */
    private String dt;
    /** 0 while the doll cannot be sent; it blocks a delivery request. */
    private int sd;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getSd() {
        return sd;
    }

    public void setSd(int sd) {
        this.sd = sd;
    }
}
