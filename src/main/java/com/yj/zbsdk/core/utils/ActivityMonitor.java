/*
 * Singleton registry fed by activity lifecycle calls. addActivity and removeActivity keep an
 * ordered list that gives the top activity, and setActivityState records each activity's state and
 * makes a resumed one current. The current activity is held weakly and the state map has weak
 * keys, so neither keeps a destroyed activity alive; the list holds strong references until
 * removeActivity.
 */
package com.yj.zbsdk.core.utils;

import android.app.Activity;

import com.yj.zbsdk.core.manager.ActivityStack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tracks the SDK's activities and their states: the current activity is the one resumed last,
 * the top activity the one added last. The app counts as in the foreground while the current
 * activity is resumed.
 */
public final class ActivityMonitor {

    private static final ActivityMonitor INSTANCE = new ActivityMonitor();

    private final List<Activity> activities = Collections.synchronizedList(new ArrayList<>());
    private final Map<Activity, ActivityStack.ActivityState> states = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * volatile, so other threads see a newly set current reference without locking.
     */
    private volatile WeakReference<Activity> current = new WeakReference<>(null);

    private ActivityMonitor() {
    }

    public static ActivityMonitor getInstance() {
        return INSTANCE;
    }

    /** Records activity as the current one (it has just resumed). */
    public void track(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public Activity currentActivity() {
        return current.get();
    }

    public Activity getCurrentActivity() {
        return current.get();
    }

    public Activity getTopActivity() {
        // The lock makes isEmpty and get see the same list; a removal between them could otherwise
        // throw IndexOutOfBoundsException.
        synchronized (activities) {
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
        // Clearing current here stops getCurrentActivity from returning a removed activity before
        // its reference is collected.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }

    public void setActivityState(Activity activity, ActivityStack.ActivityState state) {
        states.put(activity, state);
        if (state == ActivityStack.ActivityState.RESUMED) {
            track(activity);
        }
    }

    public void clearActivityState(Activity activity) {
        states.remove(activity);
    }

    public static boolean isAppForeground() {
        Activity activity = INSTANCE.current.get();
        // Foreground means the current activity's last recorded state is RESUMED; once it pauses
        // this becomes false, though it stays current.
        return activity != null && INSTANCE.states.get(activity) == ActivityStack.ActivityState.RESUMED;
    }

    public static boolean isForeground() {
        return isAppForeground();
    }

    public static boolean isInForeground() {
        return isAppForeground();
    }
}
