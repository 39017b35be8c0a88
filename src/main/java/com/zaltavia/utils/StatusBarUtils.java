/*
 * Makes an activity's status bar transparent and lets the content draw beneath it; the
 * one-argument form keeps light icons.
 */
package com.zaltavia.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Lays the screen under a transparent status bar. */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    public static void transparencyBar(Activity activity) {
        transparencyBar(activity, false);
    }

    /** darkIcons: draw the status bar's icons dark, for light backgrounds. */
    public static void transparencyBar(Activity activity, boolean darkIcons) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // LAYOUT_FULLSCREEN puts content under the bar, and LAYOUT_STABLE keeps insets steady when
        // bars hide or show.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        // setStatusBarColor takes effect only with this flag set and the translucent flag cleared,
        // as done above.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
