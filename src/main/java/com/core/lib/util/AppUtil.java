package com.core.lib.util;

import android.content.pm.PackageManager;

import com.core.lib.base.BaseApplication;

public class AppUtil {

    /**
     * The versionName of this package, or "" when it cannot be read.
     */
    public static String getVersionName() {
        BaseApplication app = BaseApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
