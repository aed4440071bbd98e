/*
 * Holds one recorded game's player name, time, avatar link and video link, all as strings.
 * GamePresenter.loadVideoList parses the room's catch record answer into a list of these and hands
 * it to the screen's onDataLoaded.
 */
package com.alreza.data.model;

/**
 * A recorded game of a room.
 */
public class RoomVideoItem {

    /** Player name. */
    private String na;
    /** Time. */
    private String dt;
    /** Avatar URL. */
    private String hd;
    /** Video URL. */
    private String ve;

    public String getNa() {
        return na;
    }

    public void setNa(String na) {
        this.na = na;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getHd() {
        return hd;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public String getVe() {
        return ve;
    }

    public void setVe(String ve) {
        this.ve = ve;
    }
}
