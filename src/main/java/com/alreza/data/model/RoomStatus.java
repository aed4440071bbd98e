/*
 * Holds one room's id, status code and the two counts tl and itl, with the same field names
 * RoomInfo uses; each getter returns zero or null until its setter runs.
 */
package com.alreza.data.model;

/**
 * The state of one room from the room status poll.
 */
public class RoomStatus {

    private String id;
    private int status;
    private int tl;
    private int itl;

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
}
