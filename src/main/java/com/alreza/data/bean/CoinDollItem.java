package com.alreza.data.bean;

/**
 * A doll offered for coins in the exchange list (list type 10).
 */
public class CoinDollItem {

    private String id;
    /** Doll name. */
    private String na;
    /** Doll image URL. */
    private String ig;
    /** Coins it is worth. */
    private int co;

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

    public int getCo() {
        return co;
    }

    public void setCo(int co) {
        this.co = co;
    }
}
