// Stand-in for the ADSuyi ad aggregator core (not served): plain, no real ads, no reward; only the members the app and its admobile adapter call.
package cn.zalretro.adsuyi.util;

import android.view.View;
import android.view.ViewGroup;

public class ADSuyiViewUtil {
    /** Clears the click and touch listeners a previous ad left on the views. */
    public static void releaseClickTouchListener(View view) {
        if (view != null) {
            view.setOnClickListener(null);
            view.setOnTouchListener(null);
            view.setClickable(false);
        }
    }

    public static void releaseClickTouchListener(View view, View... views) {
        releaseClickTouchListener(view);
        if (views != null) {
            for (View v : views) {
                releaseClickTouchListener(v);
            }
        }
    }

    public static void removeSelfFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
