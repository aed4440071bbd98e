package com.alreza.data.bean;

/**
 * Answer of Catch/Start.
 */
public class GameStartInfo {

    /** Catch record of the round, sent back when the game ends. */
    private String crId;

    public String getCrId() {
        return crId;
    }

    public void setCrId(String crId) {
        this.crId = crId;
    }
}
