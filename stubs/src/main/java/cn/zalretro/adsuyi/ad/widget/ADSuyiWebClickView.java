// Stand-in for the ADSuyi ad aggregator core (not served): plain, no real ads, no reward; only the members the app and its admobile adapter call.
package cn.zalretro.adsuyi.ad.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/** A full-size ad view that takes the clicks; it carries the platform icon. */
public class ADSuyiWebClickView extends RelativeLayout {
    private final int platformIcon;

    public ADSuyiWebClickView(Context context, int platformIcon, boolean showIcon) {
        super(context);
        this.platformIcon = platformIcon;
    }

    /** The whole view takes the clicks. */
    public View getClickView() {
        return this;
    }

    public void release() {
        removeAllViews();
    }
}
