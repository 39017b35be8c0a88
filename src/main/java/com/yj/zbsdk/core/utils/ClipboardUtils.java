/*
 * Copies text to the system clipboard as a plain-text clip labelled "text", through the context
 * AppContext holds.
 */
package com.yj.zbsdk.core.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Puts text on the system clipboard. */
public final class ClipboardUtils {

    private ClipboardUtils() {
    }

    public static void copy(String text) {
        ClipboardManager cm = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service the copy does nothing.
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
