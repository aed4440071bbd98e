/*
 * Writes debug log lines under a fixed tag, or under any object turned to text.
 */
package com.core.lib.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "doll";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(Object tag, Object message) {
        Log.d(String.valueOf(tag), String.valueOf(message));
    }
}
