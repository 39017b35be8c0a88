package com.zaltavia.frame.common.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of screens built on the frame's BaseActivity: each adds itself when created and
 * leaves when destroyed.
 */
public class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The newest screen still open, or null. */
    public Activity currentActivity() {
        // The last one added is the newest. An activity destroyed out of order is removed wherever
        // it sits.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
