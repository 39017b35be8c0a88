/*
 * Replaces the layout params of every tab view inside the TabLayout's first child, so the tabs
 * share the width equally and keep the given side margins.
 */
package com.yj.zbsdk.core.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;
import com.yj.zbsdk.image.DensityUtils2;

/** Narrows each tab's indicator by giving the tab views left and right margins (dp). */
public final class TabLayoutUtils {

    private TabLayoutUtils() {
    }

    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        if (tabs.getChildCount() == 0) return;
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            // Zero width with weight 1 splits the strip equally; the margins then shrink each tab,
            // and its indicator, from both sides.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            lp.leftMargin = DensityUtils2.dp2px(leftDip);
            lp.rightMargin = DensityUtils2.dp2px(rightDip);
            tab.setLayoutParams(lp);
            tab.invalidate();
        }
    }
}
