package com.yj.zbsdk.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/** Shows toasts from any thread (posted to the main thread) with the application context. */
public final class ToastHelper {

    private static final ToastHelper INSTANCE = new ToastHelper();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ToastHelper() {
    }

    public static ToastHelper getInstance() {
        return INSTANCE;
    }

    public void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public void show(CharSequence text, int duration) {
        // Null or empty text is dropped, as is any call made while no context is available.
        if (TextUtils.isEmpty(text) || AppContext.getContext() == null) return;
        // Always posted, so even on the main thread the toast appears after the caller returns.
        // The context is read again when the post runs.
        handler.post(() -> Toast.makeText(AppContext.getContext(), text, duration).show());
    }

    /** Error messages are logged as well as shown. */
    public void showError(String text) {
        LogUtil.log("ZbSdk-error", text);
        show(text);
    }

    public void showToast(String text) {
        show(text);
    }
}
