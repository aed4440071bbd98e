/*
 * Shows short toasts on the application context; the resource-id form resolves its string and
 * hands it to the text form.
 */
package com.core.lib.util;

import android.widget.Toast;

import com.core.lib.base.BaseApplication;

public class ToastUtil {

    public static void show(int resId) {
        show(BaseApplication.getInstance().getString(resId));
    }

    /**
     * Empty text shows nothing.
     */
    public static void show(String text) {
        // Null or empty text shows nothing.
        if (ValidationUtil.isNotEmpty(text)) {
            Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
