package com.alreza.data.bean;

/**
 * Share texts and links (Config/Share, Config/ShareDetail). Each group has a link (*sl), a
 * title (*st), a content (*sc) and an image (*si): i for invites, a for a banner's page, c for the
 * caught list. iit and ift are the texts of the code and invite screens.
 */
public class ShareConfig {

    private String iit;
    private String ift;
    private String isl;
    private String ist;
    private String isc;
    private String isi;
    private String asl;
    private String ast;
    private String asc;
    private String asi;
    private String csl;
    private String cst;
    private String csc;
    private String csi;

    public String getIit() {
        return iit;
    }

    public void setIit(String iit) {
        this.iit = iit;
    }

    public String getIft() {
        return ift;
    }

    public void setIft(String ift) {
        this.ift = ift;
    }

    public String getIsl() {
        return isl;
    }

    public void setIsl(String isl) {
        this.isl = isl;
    }

    public String getIst() {
        return ist;
    }

    public void setIst(String ist) {
        this.ist = ist;
    }

    public String getIsc() {
        return isc;
    }

    public void setIsc(String isc) {
        this.isc = isc;
    }

    public String getIsi() {
        return isi;
    }

    public void setIsi(String isi) {
        this.isi = isi;
    }

    public String getAsl() {
        return asl;
    }

    public void setAsl(String asl) {
        this.asl = asl;
    }

    public String getAst() {
        return ast;
    }

    public void setAst(String ast) {
        this.ast = ast;
    }

    public String getAsc() {
        return asc;
    }

    public void setAsc(String asc) {
        this.asc = asc;
    }

    public String getAsi() {
        return asi;
    }

    public void setAsi(String asi) {
        this.asi = asi;
    }

    public String getCsl() {
        return csl;
    }

    public void setCsl(String csl) {
        this.csl = csl;
    }

    public String getCst() {
        return cst;
    }

    public void setCst(String cst) {
        this.cst = cst;
    }

    public String getCsc() {
        return csc;
    }

    public void setCsc(String csc) {
        this.csc = csc;
    }

    public String getCsi() {
        return csi;
    }

    public void setCsi(String csi) {
        this.csi = csi;
    }
}
