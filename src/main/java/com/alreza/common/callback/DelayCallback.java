package com.alreza.common.callback;

/**
 * Runs on the main thread when a TimerUtil delay ends.
 */
public class DelayCallback {

    public void onFinish() {
    }
}
