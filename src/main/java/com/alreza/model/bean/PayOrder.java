package com.alreza.model.bean;

/**
 * An order made by User/UnifiedOrderV2, handed to the pay screen.
 */
public class PayOrder {

    /** Order number. */
    private String od;

    public String getOd() {
        return od;
    }

    public void setOd(String od) {
        this.od = od;
    }
}
