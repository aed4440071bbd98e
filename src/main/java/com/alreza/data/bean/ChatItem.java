package com.alreza.data.bean;

import java.io.Serializable;

/**
 * A home tab (App/Tab): the key its room list is loaded with and whether it shows banners.
 * RoomMessageView lists chat items under the same name.
 */
public class ChatItem implements Serializable {

    /** Tab title. */
    private String na;
    /** List key sent with the room list request. */
    private String lk;
    /** 1 when the tab shows the banner row. */
    private int db;

    public String getNa() {
        return na;
    }

    public void setNa(String na) {
        this.na = na;
    }

    public String getLk() {
        return lk;
    }

    public void setLk(String lk) {
        this.lk = lk;
    }

    public int getDb() {
        return db;
    }

    public void setDb(int db) {
        this.db = db;
    }
}
