package com.zaltavia.utils;

import android.view.Gravity;
import android.widget.Toast;

public final class AtyUtils {
    private AtyUtils() {
    }

    /** A short toast; centred on the screen when center is true. */
    public static void showShort(String msg, boolean center) {
        // The app context lets a toast show without an Activity.
        Toast toast = Toast.makeText(Utils.getAppContext(), msg, Toast.LENGTH_SHORT);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
