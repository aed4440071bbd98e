package com.alreza.data.bean;

/**
 * Answer of App/ISPromote: the splash promotion and the URLs to ping.
 */
public class PromoteResult {

    /** Pinged when the answer arrives. */
    private String[] euu;
    /** Pinged when the promotion is tapped. */
    private String[] uu;
    /** Image URL. */
    private String pc;
    /** Link the promotion opens. */
    private String lp;
    /** How the link is opened, passed to AdClickHandler.openLink. */
    private int oe;

    public String[] getEuu() {
        return euu;
    }

    public void setEuu(String[] euu) {
        this.euu = euu;
    }

    public String[] getUu() {
        return uu;
    }

    public void setUu(String[] uu) {
        this.uu = uu;
    }

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public String getLp() {
        return lp;
    }

    public void setLp(String lp) {
        this.lp = lp;
    }

    public int getOe() {
        return oe;
    }

    public void setOe(int oe) {
        this.oe = oe;
    }
}
