package com.alreza.data.model;

/**
 * A task granted by Task/VAS before an ad is shown.
 */
public class AdAssignment {

    /** Ad id the reward is later claimed with. */
    private String aid;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
