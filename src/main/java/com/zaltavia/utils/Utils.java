package com.zaltavia.utils;

import android.app.Application;
import android.content.Context;

/** Holds the app-wide Application; the program's Application hands itself over through init(). */
public final class Utils {
    private static Application application;

    private Utils() {
    }

    public static void init(Application app) {
        // Must run before any helper calls getAppContext, which returns null until then.
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }
}
