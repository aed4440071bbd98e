package com.alreza.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.core.lib.base.BaseApplication;

import java.util.UUID;

/**
 * The device id sent as imei and signed into task requests. Apps cannot read the IMEI since
 * Android 10, so it is ANDROID_ID, or a random id kept for this install when there is none.
 */
public class DeviceIdProvider {

    private static final String PREFS = "device";
    private static final String KEY_ID = "device_id";

    public static String getDeviceId() {
        BaseApplication app = BaseApplication.getInstance();
        String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = prefs.getString(KEY_ID, null);
        if (null == id) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }
}
