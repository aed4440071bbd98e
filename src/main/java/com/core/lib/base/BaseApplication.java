package com.core.lib.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.core.lib.util.ActivityStack;
import com.core.lib.util.AdCounter;

/**
 * Application base: a static handle for code without a Context, and the activity stack, which
 * is kept here from the activity lifecycle so the screens need not add or remove themselves.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStack.getInstance().add(activity);
                AdCounter.onActivityCreated(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStack.getInstance().remove(activity);
            }
        });
    }
}
