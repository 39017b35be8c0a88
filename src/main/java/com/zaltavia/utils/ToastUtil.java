package com.zaltavia.utils;

import android.content.Context;
import android.widget.Toast;

/** Short toasts on the app context. */
public final class ToastUtil {
    private ToastUtil() {
    }

    /**
     * Uses the app context, so callers need no Activity, but init must have run.
     */
    public static void showToast(String msg) {
        Toast.makeText(Utils.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /** duration is Toast's own: 0 short, 1 long. */
    public static void showToast1(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
