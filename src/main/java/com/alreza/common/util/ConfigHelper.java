package com.alreza.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.core.lib.base.BaseApplication;

/**
 * Update flags kept across launches. A found update marks the about row in the settings until
 * it is opened; the update row in the about screen stays marked while the update is there.
 */
public class ConfigHelper {

    private static final String PREFS = "config_helper";
    private static final String KEY_UPDATE = "update_available";
    private static final String KEY_ABOUT_BADGE = "about_badge";

    public static boolean isUpdateAvailable() {
        return prefs().getBoolean(KEY_UPDATE, false);
    }

    public static void setUpdateAvailable(boolean available) {
        prefs().edit().putBoolean(KEY_UPDATE, available).putBoolean(KEY_ABOUT_BADGE, available).apply();
    }

    public static boolean hasAboutBadge() {
        return prefs().getBoolean(KEY_ABOUT_BADGE, false);
    }

    public static void clearAboutBadge() {
        prefs().edit().putBoolean(KEY_ABOUT_BADGE, false).apply();
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
