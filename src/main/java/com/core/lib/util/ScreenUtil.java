/*
 * Returns the display's width and height in pixels, read from the application's DisplayMetrics.
 */
package com.core.lib.util;

import com.core.lib.base.BaseApplication;

public class ScreenUtil {

    public static int getScreenWidth() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }
}
