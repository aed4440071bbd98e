package com.core.lib.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Starts screens with their arguments as extras.
 */
public class ActivityNavigator {

    /**
     * finishCurrent closes the calling screen once the new one is started.
     */
    public static void start(Activity activity, Class<? extends Activity> target, Bundle args, boolean finishCurrent) {
        activity.startActivity(newIntent(activity, target, args));
        if (finishCurrent) {
            activity.finish();
        }
    }

    public static void startForResult(Activity activity, Class<? extends Activity> target, Bundle args, int requestCode) {
        activity.startActivityForResult(newIntent(activity, target, args), requestCode);
    }

    /**
     * Opens this app's page in the system settings from the top screen. A negative request code
     * asks for no result.
     */
    public static void openAppSettings(int requestCode) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (ValidationUtil.isNull(activity)) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    private static Intent newIntent(Activity activity, Class<? extends Activity> target, Bundle args) {
        Intent intent = new Intent(activity, target);
        if (ValidationUtil.isNotNull(args)) {
            intent.putExtras(args);
        }
        return intent;
    }
}
