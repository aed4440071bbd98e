package com.alreza.data.bean;

import java.util.Map;

/**
 * A game room (Room/Detail) and the state each room poll returns.
 */
public class Room {

    private String id;
    /** Doll name. */
    private String na;
    /** Doll size text. */
    private String de;
    /** Doll pictures. */
    private String[] images;
    /** IM group of the room. */
    private String gd;
    /** Coins per game. */
    private int co;
    /** Coupons per game. */
    private int tc;
    /** 1 when a game can be paid with coupons. */
    private int st;
    /** 1 shows the magic power bar. */
    private int sm;
    /** 1 when that bar is the user's own. */
    private int em;
    /** Magic power collected. */
    private int mc;
    /** Magic power needed. */
    private int mt;
    /** Magic power after the last round. */
    private int ne;
    /** 1 in play, 4 free, 2 and 3 maintenance. */
    private int status;
    /** Last round: 0 lost, 1 won. */
    private int result;
    /** Play state; 0 to 1 means the claw went down. */
    private int ps;
    /** Catch record of the round, handed to the result dialog. */
    private String gr;
    /** Seconds between room polls. */
    private int span;
    /** Camera ids of the room's video. */
    private int[] cids;
    /** Snapshot URLs by camera, "1" and "2". */
    private Map<String, String> screenshots;
    /** The user playing now; id empty or "0" when nobody plays. */
    private UserInfo cU;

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

    public String getDe() {
        return de;
    }

    public void setDe(String de) {
        this.de = de;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public String getGd() {
        return gd;
    }

    public void setGd(String gd) {
        this.gd = gd;
    }

    public int getCo() {
        return co;
    }

    public void setCo(int co) {
        this.co = co;
    }

    public int getTc() {
        return tc;
    }

    public void setTc(int tc) {
        this.tc = tc;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public int getSm() {
        return sm;
    }

    public void setSm(int sm) {
        this.sm = sm;
    }

    public int getEm() {
        return em;
    }

    public void setEm(int em) {
        this.em = em;
    }

    public int getMc() {
        return mc;
    }

    public void setMc(int mc) {
        this.mc = mc;
    }

    public int getMt() {
        return mt;
    }

    public void setMt(int mt) {
        this.mt = mt;
    }

    public int getNe() {
        return ne;
    }

    public void setNe(int ne) {
        this.ne = ne;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getPs() {
        return ps;
    }

    public void setPs(int ps) {
        this.ps = ps;
    }

    public String getGr() {
        return gr;
    }

    public void setGr(String gr) {
        this.gr = gr;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public int[] getCids() {
        return cids;
    }

    public void setCids(int[] cids) {
        this.cids = cids;
    }

    public Map<String, String> getScreenshots() {
        return screenshots;
    }

    public void setScreenshots(Map<String, String> screenshots) {
        this.screenshots = screenshots;
    }

    public UserInfo getcU() {
        return cU;
    }

    public void setcU(UserInfo cU) {
        this.cU = cU;
    }
}
