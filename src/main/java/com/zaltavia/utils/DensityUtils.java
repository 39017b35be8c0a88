/*
 * Converts dp to pixels by screen density, rounded to nearest: 10dp at density 2.75 is 28px.
 */
package com.zaltavia.utils;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(float dpValue) {
        float density = Utils.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
