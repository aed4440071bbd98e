/*
 * Reads device facts: the Android release name, the model string, and the carrier name from the
 * telephony service of the application context.
 */
package com.core.lib.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.core.lib.base.BaseApplication;

public class DeviceUtil {

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Name of the mobile network operator, "" without a SIM.
     */
    public static String getCarrier() {
        // Uses the application instance, so it works from code with no Context of its own.
        TelephonyManager manager = (TelephonyManager) BaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        return ValidationUtil.isNull(manager) ? "" : manager.getNetworkOperatorName();
    }
}
