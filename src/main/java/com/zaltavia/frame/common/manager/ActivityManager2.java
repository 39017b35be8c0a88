package com.zaltavia.frame.common.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities, newest last, as the activity lifecycle callbacks report them,
 * so code without a screen of its own can reach the top activity or the app context.
 */
public class ActivityManager2 implements Application.ActivityLifecycleCallbacks {

    private static final ActivityManager2 INSTANCE = new ActivityManager2();

    private final List<Activity> activities = new ArrayList<>();
    private Application application;

    public static ActivityManager2 getInstance() {
        return INSTANCE;
    }

    /** Called once by the application: from then on every activity registers itself. */
    public void init(Application application) {
        this.application = application;
        // Every activity created from now on is added through onActivityCreated.
        application.registerActivityLifecycleCallbacks(this);
    }

    public Context getContext() {
        // Null until init runs.
        return application;
    }

    public void addActivity(Activity activity) {
        // Guards against a double add when a caller adds an activity the callbacks already listed.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The top (most recently opened, still alive) activity, or null when none is open. */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Finishes every open activity. */
    public void exitApp() {
        // Iterates a copy, so removals while finishing cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // The list is cleared at once. The destroy callbacks that come later find nothing to
        // remove.
        activities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Added at creation, so currentActivity is the latest created, not necessarily the one in
        // front.
        addActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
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
}
