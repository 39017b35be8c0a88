/*
 * A ScrollView that, on request, animates its own scroll position from the top to the bottom over
 * 1.5 seconds. It reports the animation's start and end to an optional listener.
 */
package com.yj.zbsdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A scroll view that can scroll itself to the bottom (1.5 s), telling a listener at start and end. */
public class CustomScrollView extends ScrollView {

    public interface ScrollChangeListener {
        void onScrollStart();

        void onScrollEnd();
    }

    private ScrollChangeListener listener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(ScrollChangeListener listener) {
        this.listener = listener;
    }

    public void startAutoScroll() {
        post(() -> {
            // The work is posted so the sizes are read after layout. The distance is the child's
            // height minus the view's: a 2000 px child in an 800 px view scrolls to 1200, while a
            // shorter child or no child gives 0.
            int bottom = getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getHeight() - getHeight());
            // Animates the scrollY property, always starting from the top, whatever the current
            // position.
            ObjectAnimator animator = ObjectAnimator.ofInt(this, "scrollY", 0, bottom).setDuration(1500);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (listener != null) listener.onScrollStart();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null) listener.onScrollEnd();
                }
            });
            animator.start();
        });
    }
}
