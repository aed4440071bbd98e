/*
 * Reads a build label from the app's manifest meta-data through the package manager, falling back
 * to a fixed default.
 */
package com.alreza.common.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.core.lib.base.BaseApplication;

public class ChannelUtil {

    private static final String DEFAULT_CHANNEL = "official";

    /**
     * The build's channel from the manifest meta-data UMENG_CHANNEL, "official" without one.
     */
    public static String getChannel() {
        BaseApplication app = BaseApplication.getInstance();
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the manifest declares none. getString gives null when the key
            // is missing or its value is not a string, as with a numeric value.
            if (null != metaData && null != metaData.getString("UMENG_CHANNEL")) {
                return metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // own package
        }
        return DEFAULT_CHANNEL;
    }
}
