package com.alreza.data.bean;

/**
 * A room of the game screen's room row.
 */
public class RoomSummary {

    private String id;
    /** 1 in play, 4 free, others maintenance. */
    private int status;
    private String cover;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
