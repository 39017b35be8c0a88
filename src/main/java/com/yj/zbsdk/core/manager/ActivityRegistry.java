package com.yj.zbsdk.core.manager;

import android.app.Activity;
import android.net.Uri;
import android.text.Html;
import android.view.View;

import com.yj.zbsdk.R;

/**
 * The SDK's look for its activities: the theme style and primary colour given to the builder.
 * A registered activity gets the primary colour on its toolbar (toolbar_root), when one was set.
 */
public final class ActivityRegistry {

    private static final ActivityRegistry INSTANCE = new ActivityRegistry();

    private int themeStyle;
    private int primaryColor;

    private ActivityRegistry() {
    }

    public static ActivityRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        View toolbar = activity.findViewById(R.id.toolbar_root);
        // 0 means no colour was set, so a fully transparent black can never be applied.
        if (toolbar != null && primaryColor != 0) {
            toolbar.setBackgroundColor(primaryColor);
        }
    }

    public void setThemeStyle(int style) {
        themeStyle = style;
    }

    public void setPrimaryColor(int color) {
        primaryColor = color;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public static CharSequence toHtml(String html) {
        // Null reads as empty text. This overload with FROM_HTML_MODE_LEGACY needs API 24 or
        // later.
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }

    /** A file:// URI becomes its file path; any other path is returned unchanged. */
    public static String convertPath(String path) {
        if (path != null && path.startsWith("file://")) {
            return Uri.parse(path).getPath();
        }
        return path;
    }
}
