/*
 * Serializable holder of one delivery address: receiver, phone, province, city and county names,
 * detail line and a default flag, with a plain getter and setter for each field and no checks.
 */
package com.alreza.data.bean;

import java.io.Serializable;

/**
 * A delivery address: receiver, phone, and the province, city, county and detail lines.
 */
public class AddressBean implements Serializable {

    private String id;
    /** Receiver name. */
    private String re;
    /**
     * Receiver phone number, kept as text.
     */
    private String tel;
    /**
     * Province name; ciN and coN below hold the city and county names.
     */
    private String proN;
    private String ciN;
    private String coN;
    /** Street and house. */
    private String de;
    /** 1 for the default address. */
    private int df;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRe() {
        return re;
    }

    public void setRe(String re) {
        this.re = re;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getProN() {
        return proN;
    }

    public void setProN(String proN) {
        this.proN = proN;
    }

    public String getCiN() {
        return ciN;
    }

    public void setCiN(String ciN) {
        this.ciN = ciN;
    }

    public String getCoN() {
        return coN;
    }

    public void setCoN(String coN) {
        this.coN = coN;
    }

    public String getDe() {
        return de;
    }

    public void setDe(String de) {
        this.de = de;
    }

    public int getDf() {
        return df;
    }

    /**
     * Stored as given; only 1 marks the default, and any other value means not default.
     */
    public void setDf(int df) {
        this.df = df;
    }
}
