package com.yj.zbsdk.core.utils;

import android.app.Application;
import android.content.Context;

/** Holds the host application's context for the SDK's helpers; set by the SDK's init. */
public final class AppContext {

    private static Application application;

    private AppContext() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        // Returns null until init has run.
        return application;
    }

    public static Context getApplicationContext() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }
}
