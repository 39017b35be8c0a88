/*
 * Converts dp to pixels; every overload and alias ends in the float version.
 */
package com.yj.zbsdk.image;

import com.yj.zbsdk.core.utils.AppContext;

/** dp to pixels with the app's display density. */
public final class DensityUtils2 {

    private DensityUtils2() {
    }

    public static int dp2px(float dp) {
        // Adding 0.5 rounds instead of truncating: 10 dp at density 2.75 gives 28, not 27.
        return (int) (dp * AppContext.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }
}
