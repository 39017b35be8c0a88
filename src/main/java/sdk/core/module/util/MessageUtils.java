package sdk.core.module.util;

import android.text.TextUtils;
import android.widget.Toast;

import sdk.core.module.base.AppHolder;

public class MessageUtils {

    public static void showToast(String text) {
        if (AppHolder.appContext != null) {
            Toast.makeText(AppHolder.appContext, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** Seconds as h:mm:ss. */
    public static String formatCountdown(int seconds) {
        int s = Math.max(0, seconds);
        return String.format(java.util.Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
