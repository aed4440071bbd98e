package com.alreza.data.bean;

import java.io.Serializable;

/**
 * A banner of the home room list. It opens a web page that may be shared.
 */
public class Banner implements Serializable {

    private String realLinkSrc;
    /** Share flags: bit 0 share enabled, bit 1 add user params, bit 2 add common params. */
    private int se;
    /** Share detail id, loaded through Config/ShareDetail. */
    private int si;
    private String realImage;

    public String getRealLinkSrc() {
        return realLinkSrc;
    }

    public void setRealLinkSrc(String realLinkSrc) {
        this.realLinkSrc = realLinkSrc;
    }

    public int getSe() {
        return se;
    }

    public void setSe(int se) {
        this.se = se;
    }

    public int getSi() {
        return si;
    }

    public void setSi(int si) {
        this.si = si;
    }

    public String getRealImage() {
        return realImage;
    }

    public void setRealImage(String realImage) {
        this.realImage = realImage;
    }
}
