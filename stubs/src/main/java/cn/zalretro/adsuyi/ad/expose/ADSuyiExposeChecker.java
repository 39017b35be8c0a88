// Stand-in for the ADSuyi ad aggregator core (not served): plain, no real ads, no reward; only the members the app and its admobile adapter call.
package cn.zalretro.adsuyi.ad.expose;

import android.graphics.Rect;
import android.view.View;

/**
 * Tells its listener, once, when the checked view is on screen (attached, shown, with a visible
 * area); it looks every 200 ms until then. The two flags are accepted and not used.
 */
public class ADSuyiExposeChecker {
    private ADSuyiExposeListener listener;
    private View view;
    private boolean exposed;
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            View v = view;
            if (v == null || exposed || listener == null) {
                return;
            }
            if (v.isShown() && v.getGlobalVisibleRect(new Rect())) {
                exposed = true;
                listener.onExpose();
            } else {
                v.postDelayed(this, 200);
            }
        }
    };

    public ADSuyiExposeChecker(boolean checkArea, boolean checkFocus, ADSuyiExposeListener listener) {
        this.listener = listener;
    }

    public ADSuyiExposeChecker(ADSuyiExposeListener listener) {
        this(false, false, listener);
    }

    public void startExposeCheck(View view) {
        if (view == null) {
            return;
        }
        if (this.view != null) {
            this.view.removeCallbacks(check);
        }
        this.view = view;
        view.post(check);
    }

    public void releaseExposeCheck() {
        if (view != null) {
            view.removeCallbacks(check);
        }
        view = null;
        listener = null;
    }
}
