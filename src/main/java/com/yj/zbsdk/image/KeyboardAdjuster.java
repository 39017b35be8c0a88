/*
 * Resizes an activity's content view while the soft keyboard is shown and restores it when the
 * keyboard hides. attach builds an instance that hooks the first child of the activity's content
 * frame. On each global layout pass it measures the visible window frame and, only when that
 * height has changed, sets the child's layout height and requests a new layout. The first pass
 * records the starting height that is later used for restoring.
 */
package com.yj.zbsdk.image;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardAdjuster {

    private View contentView;
    private int extraOffset;
    private boolean firstLayout = true;
    /**
     * Height of the content child at its first layout pass, written once and used to restore the
     * size after the keyboard hides.
     */
    private int fullHeight;
    private FrameLayout.LayoutParams contentParams;
    /**
     * Starts at 0, so the first pass with a nonzero visible height counts as a change and applies
     * a height.
     */
    private int prevVisibleHeight;

    /**
     * The instance is not returned; the anonymous listener holds a reference to it, which keeps it
     * alive while the view tree holds the listener.
     */
    public static void attach(Activity activity) {
        new KeyboardAdjuster(activity);
    }

    private KeyboardAdjuster(Activity activity) {
        FrameLayout contentWrapper = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = contentWrapper.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    fullHeight = contentView.getHeight();
                    firstLayout = false;
                }
                adjustLayout();
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustLayout() {
        int visibleHeight = computeVisibleHeight();
        if (visibleHeight != prevVisibleHeight) {
            int screenHeight = contentView.getRootView().getHeight() - 50;
            int hiddenHeight = screenHeight - visibleHeight;
            // Example: a root view 1920 tall gives screenHeight 1870, and a visible height of 1000
            // hides 870. That exceeds 1870 / 4 = 467, so the height becomes 1000 plus extraOffset
            // on API 19 and later.
            if (hiddenHeight > screenHeight / 4) {   // 软键盘当前状态可见
                if (Build.VERSION.SDK_INT >= 19) {
                    contentParams.height = screenHeight - hiddenHeight + extraOffset;
                } else {
                    contentParams.height = screenHeight - hiddenHeight;
                }
            } else {
                contentParams.height = fullHeight;//隐藏，还原高度
            }
            contentView.requestLayout();
            prevVisibleHeight = visibleHeight;
        }
    }

    private int computeVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }
}
