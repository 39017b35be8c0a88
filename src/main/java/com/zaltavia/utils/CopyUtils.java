/*
 * Reads and writes the system clipboard through the application context that Utils holds, so
 * Utils.init must have run before either call.
 */
package com.zaltavia.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** The system clipboard, as plain text. */
public final class CopyUtils {
    private CopyUtils() {
    }

    public static void copyText(String text) {
        ClipboardManager cm = (ClipboardManager) Utils.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "text" only describes the clip; getCopyContent ignores it.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** The clipboard's text, or "" when it holds none. */
    public static String getCopyContent() {
        Context context = Utils.getAppContext();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // Only the first item is read, and coerceToText also yields text for an item that holds a
        // URI or an intent.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }
}
