package com.alreza.data.model;

/**
 * Reward for a watched ad (Task/VAE).
 */
public class AdReward {

    /** Points rewarded. */
    private int p;
    /** New watch value. */
    private int wa;

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public int getWa() {
        return wa;
    }

    public void setWa(int wa) {
        this.wa = wa;
    }
}
