package task;

import android.app.Activity;

import sdk.core.module.base.AppHolder;

/** The page a task card sits on; close() leaves it. */
public class TaskHost {
    public Activity activity;

    public TaskHost(Activity activity) {
        this.activity = activity;
        AppHolder.appContext = activity.getApplicationContext();
    }

    public void close() {
        activity.finish();
    }
}
