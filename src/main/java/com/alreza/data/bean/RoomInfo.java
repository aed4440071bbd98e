package com.alreza.data.bean;

import java.io.Serializable;

/**
 * A room of the home grid (list type 7), also handed to GameActivity.
 */
public class RoomInfo implements Serializable {

    private String id;
    private String name;
    /** Cover image URL. */
    private String cover;
    /** 1 in play, 4 free, 2 and 3 maintenance. */
    private int status;
    /** Rooms with this doll. */
    private int tl;
    /** Free rooms with this doll. */
    private int itl;
    /** 1 shows the price icon. */
    private int st;
    /** Tag bits: 0 new, 1 hot, 2 old price. */
    private int show;
    /** Coins per game. */
    private int coin;
    /** Old price. */
    private int dCoin;
    /** Price icon URL. */
    private String fct;
    /** Activity icon URL. */
    private String ft;
    /** Card colour. */
    private String fc;
    /** Name colour. */
    private String ffc;
    /** Price colour. */
    private String fdfc;
    /** Old price colour. */
    private String fdofc;
    /** Hot icon URL. */
    private String fh;
    /** New icon URL. */
    private String fn;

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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTl() {
        return tl;
    }

    public void setTl(int tl) {
        this.tl = tl;
    }

    public int getItl() {
        return itl;
    }

    public void setItl(int itl) {
        this.itl = itl;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getdCoin() {
        return dCoin;
    }

    public void setdCoin(int dCoin) {
        this.dCoin = dCoin;
    }

    public String getFct() {
        return fct;
    }

    public void setFct(String fct) {
        this.fct = fct;
    }

    public String getFt() {
        return ft;
    }

    public void setFt(String ft) {
        this.ft = ft;
    }

    public String getFc() {
        return fc;
    }

    public void setFc(String fc) {
        this.fc = fc;
    }

    public String getFfc() {
        return ffc;
    }

    public void setFfc(String ffc) {
        this.ffc = ffc;
    }

    public String getFdfc() {
        return fdfc;
    }

    public void setFdfc(String fdfc) {
        this.fdfc = fdfc;
    }

    public String getFdofc() {
        return fdofc;
    }

    public void setFdofc(String fdofc) {
        this.fdofc = fdofc;
    }

    public String getFh() {
        return fh;
    }

    public void setFh(String fh) {
        this.fh = fh;
    }

    public String getFn() {
        return fn;
    }

    public void setFn(String fn) {
        this.fn = fn;
    }
}
