/*
 * Builds a vertical LinearLayout with a Toolbar on top and the given content below; the base
 * screens and pages use it when their title bar is on.
 */
package com.zaltavia.frame.common.mvvm;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

/** Puts a title bar (the activity's title, back arrow finishing it) above a screen's content. */
final class ToolbarWrapper {

    private ToolbarWrapper() {
    }

    static View wrap(final Activity activity, View content) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(activity);
        // The title is copied once here, so later changes to the activity's title do not reach
        // this toolbar.
        toolbar.setTitle(activity.getTitle());
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> activity.finish());
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 gives the content all the height left under the toolbar.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }
}
