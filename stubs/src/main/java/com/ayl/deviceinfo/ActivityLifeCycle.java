// A stand-in for the Aiyingli device-info SDK's ActivityLifeCycle (com.ayl.deviceinfo), which is not
// served: counts the app's started activities, so the SDK knows whether the app is in front.
package com.ayl.deviceinfo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifeCycle implements Application.ActivityLifecycleCallbacks {
    public static volatile int started;

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityStarted(Activity activity) { started++; }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { started--; }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
