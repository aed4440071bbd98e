/*
 * Holds the logged-in user's profile and balances as plain properties.
 * GamePresenter.refreshUserInfo parses the answer to its user request into one of these and, only
 * when parsing yields an object, passes it to AppSession.setUserInfo.
 */
package com.alreza.data.bean;

/**
 * The logged-in user (User/Info), also the current player of a room.
 */
public class UserInfo {

    private String id;
    private String name;
    /** Avatar URL. */
    private String header;
    /**
     * Coin balance as last loaded; refreshUserInfo gets a newer value by parsing a whole new
     * UserInfo, not by calling setCoin.
     */
    private int coin;
    /** Game coupons. */
    private int ftc;
    /** Dolls caught. */
    private int catched;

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

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getFtc() {
        return ftc;
    }

    public void setFtc(int ftc) {
        this.ftc = ftc;
    }

    public int getCatched() {
        return catched;
    }

    public void setCatched(int catched) {
        this.catched = catched;
    }
}
