/*
 * Static helpers for strings, layout inflation, dp-to-pixel conversion and status bar height; all
 * but inflate go through the BaseApplication instance.
 */
package com.core.lib.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.core.lib.base.BaseApplication;

/**
 * Resources through the application, so it also works in static initialisers once the
 * application exists.
 */
public class ResourceUtil {

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    public static View inflate(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5.
        return (int) (dp * BaseApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight() {
        int id = BaseApplication.getInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the platform dimension was not found, so the height is 0.
        return id > 0 ? BaseApplication.getInstance().getResources().getDimensionPixelSize(id) : 0;
    }
}
