/*
 * Holds one notification of list type 5: a title, body text and time, each a string with a plain
 * getter and setter and no checks.
 */
package com.alreza.data.bean;

/**
 * A notification (list type 5).
 */
public class MessageItem {

    /** Title. */
    private String ti;
    /** Text. */
    private String de;
    /** Time. */
    private String dt;

    public String getTi() {
        return ti;
    }

    public void setTi(String ti) {
        this.ti = ti;
    }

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
