/*
 * Drops repeat clicks so subclasses get onThrottledClick only for clicks that pass the id and time
 * check in onClick.
 */
package zalverio.library.click;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {
    private long lastClickTime = 0;
    private int lastViewId = 0;

    @Override
    public final void onClick(final View v) {
        final long now = System.currentTimeMillis();
        final int viewId = v.getId();

        // A click on a different view id always passes and records that id: A at 0 ms, B at 100
        // ms, then A at 200 ms all pass.
        if (lastViewId != viewId) {
            lastViewId = viewId;
            dispatchClick(v, now);
            return;
        }

        // The same id passes only if more than 500 ms have gone by since the last passed click, so
        // a click at exactly 500 ms is dropped.
        if (now - lastClickTime > 500) {
            dispatchClick(v, now);
        }
    }

    private void dispatchClick(final View view, final long time) {
        lastClickTime = time;
        onThrottledClick(view);
    }

    /** 节流后的点击回调 */
    public abstract void onThrottledClick(View view);
}
