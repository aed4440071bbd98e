/*
 * Runs one callback after a delay on the main thread. schedule first cancels any pending run, so a
 * new call replaces the old one, and cancel drops it unrun.
 */
package com.alreza.common.util;

import android.os.Handler;
import android.os.Looper;

import com.alreza.common.callback.DelayCallback;

/**
 * One pending delay at a time on the main thread; scheduling again replaces it.
 */
public class TimerUtil {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static Runnable pending;

    public static void schedule(long delayMs, final DelayCallback callback) {
        cancel();
        pending = new Runnable() {
            @Override
            public void run() {
                // Cleared before onFinish, so a schedule call made from inside it stays pending.
                pending = null;
                callback.onFinish();
            }
        };
        handler.postDelayed(pending, delayMs);
    }

    public static void cancel() {
        if (null != pending) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
