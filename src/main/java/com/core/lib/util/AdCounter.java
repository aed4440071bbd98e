package com.core.lib.util;

import android.app.Activity;

/**
 * Counts ad screens shown. Ad SDKs show their ads in their own activities, so every activity
 * created from outside the app's packages counts as one ad shown.
 */
public class AdCounter {

    private static final String APP_PACKAGE = "com.alreza.";

    private static int count = 0;

    public static int count() {
        return count;
    }

    public static void onActivityCreated(Activity activity) {
        if (!activity.getClass().getName().startsWith(APP_PACKAGE)) {
            count++;
        }
    }
}
