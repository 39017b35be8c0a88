// Stand-in for the ADSuyi ad aggregator core (not served): plain, no real ads, no reward; only the members the app and its admobile adapter call.
package cn.zalretro.adsuyi.ad.widget.notice;

import android.content.Context;
import android.widget.FrameLayout;

/** The in-app notice's content area; the ad is bound to it. */
public class ADSuyiNoticeAdContainer extends FrameLayout {
    public ADSuyiNoticeAdContainer(Context context) {
        super(context);
    }
}
