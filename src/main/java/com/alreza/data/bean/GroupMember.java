package com.alreza.data.bean;

/**
 * What a redeemed invite or welfare code gave.
 */
public class GroupMember {

    /** Reward text; the dialog opens only when it is not empty. */
    private String tks;

    public String getTks() {
        return tks;
    }

    public void setTks(String tks) {
        this.tks = tks;
    }
}
