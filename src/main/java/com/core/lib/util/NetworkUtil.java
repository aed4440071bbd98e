/*
 * Reads the active network from the system ConnectivityManager and answers three questions about
 * it: is it connected, is it Wi-Fi, and what is its type. Every query goes through activeNetwork.
 * A null NetworkInfo means no active network, and it yields false or -1.
 */
package com.core.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.core.lib.base.BaseApplication;

public class NetworkUtil {

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork(BaseApplication.getInstance());
        return ValidationUtil.isNotNull(info) && info.isConnected();
    }

    /**
     * Uses the context it is given, while the other two queries use the application instance.
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return ValidationUtil.isNotNull(info) && ConnectivityManager.TYPE_WIFI == info.getType();
    }

    /**
     * The ConnectivityManager type of the active network: 0 mobile, 1 Wi-Fi, other types as
     * they are; -1 with no network.
     */
    public static int getNetworkType() {
        NetworkInfo info = activeNetwork(BaseApplication.getInstance());
        return ValidationUtil.isNull(info) ? -1 : info.getType();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
