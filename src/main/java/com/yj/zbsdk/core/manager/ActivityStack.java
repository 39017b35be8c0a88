/*
 * Static registry of the app's Activities, fed by Application lifecycle callbacks once init is
 * called. It keeps a list ordered newest-first and a map from each live Activity to its last
 * lifecycle state, launches Activities from whatever context is current, and can finish all
 * Activities or all but one. Lookups of the current screen split in two: getTopContext,
 * finishTopActivity, isTopActivity and getTopState ask ActivityMonitor, while getTopActivity,
 * getTopBaseActivity and getTopAppCompatActivity read this class's list.
 */
package com.yj.zbsdk.core.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;

import com.yj.zbsdk.core.base.BaseActivity;
import com.yj.zbsdk.core.utils.ActivityMonitor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * <p>Activity栈实例，初始化后，调用getTopContext获取当前上下文，不需要持有Activity引用了
 */
public final class ActivityStack {

    public static final String               EXTRA_MOBILE_VALUE     = "MOBILE_VALUE";

    /**
     * Set once by init; also the fallback context when no Activity is current.
     */
    private static volatile Application     application;           // 上下文实例
    private static final    List<Activity>  activities             = Collections.synchronizedList(
            new ArrayList<>());
    private static final    Map<Activity, ActivityState> activityStates = Collections.synchronizedMap(
            new ArrayMap<>());

    public enum ActivityState {
        CREATED, STARTED, RESUMED, PAUSED, STOPPED, SAVE_INSTANCE, DESTROYED
    }

    // 初始化方法
    public static void init(Application app) {
        // Once the application is set, later calls return here, so the callbacks are not
        // registered twice.
        if (application != null) {
            return;
        }
        app.registerActivityLifecycleCallbacks(LifecycleCallbacks.INSTANCE);
        application = app;
    }

    //获取上下文
    public static Application getApplication() {
        return application;
    }

    public static Context getTopContext() {
        Activity activity = ActivityMonitor.getInstance().getCurrentActivity();
        return activity == null ? application : activity;
    }

    public static BaseActivity getTopBaseActivity() {
        // Index 0 is the most recently created Activity, so this returns the newest BaseActivity
        // still in the list.
        for (Activity a : activities) {
            if (a instanceof BaseActivity) {
                return (BaseActivity) a;
            }
        }
        return null;
    }

    public static ActivityState getActivityState(Activity activity) {
        ActivityState activityState= activityStates.get(activity);
        // An Activity missing from the map, whether never tracked or already destroyed, reports
        // DESTROYED, and so does a null activity.
        return activityState==null?ActivityState.DESTROYED:activityState;
    }

    public static boolean isActivityActive(Activity activity) {
        // There is no DESTROYED fallback here, but a missing entry reads as null, which is simply
        // not active.
        return isActiveState(activityStates.get(activity));
    }

    public static AppCompatActivity getTopAppCompatActivity() {
        for (Activity a : activities) {
            if (a instanceof AppCompatActivity) {
                return (AppCompatActivity) a;
            }
        }
        return null;
    }
    // 获取上下文
    public static Context getCurrentContext() {
        return application;
    }

    //获取栈顶Activity
    public static Activity getTopActivity() {
        if (activities.isEmpty()) {
            return null;
        }
        return activities.get(0);
    }

    public static void finishTopActivity() {
        Activity activity= ActivityMonitor.getInstance().getCurrentActivity();
        if (activity==null){
            return;
        }
        activity.finish();
    }

    public static boolean isTopActivity(Class<? extends Activity> activityClass) {
        Activity activity= ActivityMonitor.getInstance().getCurrentActivity();
        return activity!=null&&activity.getClass()==activityClass;
    }

    public static ActivityState getTopState() {
        Activity activity= ActivityMonitor.getInstance().getCurrentActivity();
        return getActivityState(activity);
    }

    private static boolean isActiveState(ActivityState activityState){
        // Only CREATED and RESUMED count as active; STARTED, PAUSED, STOPPED and SAVE_INSTANCE do
        // not.
        return activityState == ActivityState.CREATED||activityState == ActivityState.RESUMED;
    }
    public static boolean isTopActive() {
        return isActiveState(getTopState());
    }

    // 结束所有Activity
    public static void finishAllActivities() {
        for (Activity activity : activities) {
            activity.finish();
        }
    }


    // 根据类名获取Activity
    public static Activity findActivityByName(String activityName) {
        Activity foundActivity = null;
        int      count         = activities.size();
        // The loop does not stop at the first hit, so with several instances of the class the last
        // match wins, which is the oldest because new Activities are inserted at index 0.
        for (int i = 0; i < count; i++) {
            if (activities.get(i) != null && activities.get(i).getClass().getName().equals(activityName)) {
                foundActivity = activities.get(i);
            }
        }
        return foundActivity;
    }

    // 保留一个Activity，结束其余所有的Activity
    public static void keepOnly(Activity activity) {
        if (activity == null) {
            return;
        }
        int count = activities.size();
        // Finishes every other entry, then resets the list to hold just this Activity; the later
        // onActivityDestroyed removals for the finished ones find nothing left in the list.
        for (int i = 0; i < count; i++) {
            if (activities.get(i) != null && activity != activities.get(i)) {
                activities.get(i).finish();
            }
        }
        activities.clear();
        activities.add(activity);
    }

    // 返回首页
    public static void backToHome() {
        // Looks up the home screen by its fully qualified class name; if it is not in the list,
        // nothing happens.
        Activity activity= findActivityByName("com.yj.zbsdk.module.aso.ASO_TaskHomeActivity");
        if (activity == null) {
            return;
        }
        if (!activity.isFinishing()){
            activity.finish();
        }
        startActivity(activity.getClass());
        ActivityStack.keepOnly(activity);
    }

    public static void startActivity(Class<? extends Activity> target) {
        Context context = getTopContext();
        Intent intent = new Intent(context, target);
        // Starting an Activity from a non-Activity context such as the Application needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Class<? extends Activity> target, Object mobileValue) {
        Context context = getTopContext();
        Intent intent = new Intent(context, target);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        // mobileValue must implement Serializable or the cast throws ClassCastException, while
        // null passes through; the target reads it under EXTRA_MOBILE_VALUE.
        bundle.putSerializable(EXTRA_MOBILE_VALUE, (Serializable) mobileValue);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startActivity(Class<? extends Activity> target, Bundle bundle) {
        Context context = getTopContext();
        Intent intent = new Intent(context, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /******************私有类******************/

    private static final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        private static LifecycleCallbacks INSTANCE = new LifecycleCallbacks();

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Inserting at index 0 keeps the list newest-first, which getTopActivity relies on.
            activities.add(0, activity);
            activityStates.put(activity,ActivityState.CREATED);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityStates.put(activity,ActivityState.STARTED);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            activityStates.put(activity,ActivityState.RESUMED);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            activityStates.put(activity,ActivityState.PAUSED);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityStates.put(activity,ActivityState.STOPPED);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            activityStates.put(activity,ActivityState.SAVE_INSTANCE);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removing from both keeps the list and the map in step, so a destroyed Activity reads
            // as DESTROYED.
            activityStates.remove(activity);
            activities.remove(activity);
        }
    }
}
