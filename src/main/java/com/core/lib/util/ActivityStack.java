package com.core.lib.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live screens in creation order; BaseApplication adds each one when it is created and
 * removes it when it is destroyed.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The most recently created screen still alive, or null.
     */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public boolean contains(Class<?> type) {
        for (Activity activity : activities) {
            if (activity.getClass().equals(type)) {
                return true;
            }
        }
        return false;
    }

    public int size() {
        return activities.size();
    }
}
