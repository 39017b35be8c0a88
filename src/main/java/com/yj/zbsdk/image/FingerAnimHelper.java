/*
 * Call attach before start, then call release when the view goes away; start without a view does
 * nothing.
 */
package com.yj.zbsdk.image;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.widget.ImageView;

/** Makes the guide's finger picture tap: a repeating press (shrink and back). */
public class FingerAnimHelper {

    private ImageView view;
    private AnimatorSet set;

    public void attach(ImageView view) {
        this.view = view;
    }

    public void start() {
        if (view == null) return;
        // Cancels any running set first, so repeated start calls never leave two animations
        // scaling the same view.
        release();
        ObjectAnimator x = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f, 1f);
        ObjectAnimator y = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f, 1f);
        x.setRepeatCount(ValueAnimator.INFINITE);
        y.setRepeatCount(ValueAnimator.INFINITE);
        set = new AnimatorSet();
        set.playTogether(x, y);
        // Each press, from 1 to 0.8 and back, lasts 600 ms and repeats until release.
        set.setDuration(600);
        set.start();
    }

    public void release() {
        if (set != null) {
            set.cancel();
            set = null;
        }
    }
}
