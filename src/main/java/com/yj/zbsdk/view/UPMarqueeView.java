/*
 * A ViewFlipper that shows the given views in turn, switching every 3 seconds.
 */
package com.yj.zbsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.List;

/** A vertical marquee: flips through the given views, one every 3 s. */
public class UPMarqueeView extends ViewFlipper {

    public UPMarqueeView(Context context) {
        this(context, null);
    }

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setViews(List<View> views) {
        removeAllViews();
        for (View view : views) addView(view);
        // The given views replace any earlier ones. A single view, or none, is shown without
        // flipping.
        if (views.size() > 1) startFlipping();
    }
}
