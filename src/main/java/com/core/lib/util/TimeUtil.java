package com.core.lib.util;

public class TimeUtil {

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Unix time in seconds, the unit of the server's times (the ad bt/et, the signed requests).
     */
    public static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }
}
