package com.alreza.data.bean;

import java.util.Map;

/**
 * App configuration from Config/Detail.
 */
public class ConfigInfo {

    /** Points per exchange step; an exchange must be a multiple of it. */
    private int epc;
    /** Dolls given per step. */
    private int egc;
    /** Step shown when the amount is not a multiple. */
    private int egb;
    /** Default tag icons of the room grid: "1" new, "2" hot. */
    private Map<String, String> nic;
    /** 1 shows the banner in the game room. */
    private int ba;
    /** Coins a delivery of a single doll costs. */
    private int pa;

    public int getEpc() {
        return epc;
    }

    public void setEpc(int epc) {
        this.epc = epc;
    }

    public int getEgc() {
        return egc;
    }

    public void setEgc(int egc) {
        this.egc = egc;
    }

    public int getEgb() {
        return egb;
    }

    public void setEgb(int egb) {
        this.egb = egb;
    }

    public Map<String, String> getNic() {
        return nic;
    }

    public void setNic(Map<String, String> nic) {
        this.nic = nic;
    }

    public int getBa() {
        return ba;
    }

    public void setBa(int ba) {
        this.ba = ba;
    }

    public int getPa() {
        return pa;
    }

    public void setPa(int pa) {
        this.pa = pa;
    }
}
