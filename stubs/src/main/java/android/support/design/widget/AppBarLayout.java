// A stand-in for the old support library's AppBarLayout (design 28), which SmartRefreshLayout 2.0.5
// (built against the support library) looks for inside a CoordinatorLayout: the type and the
// members it calls; no view of the app is one.
package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Abstract here, unlike the library's concrete class.
 */
public abstract class AppBarLayout extends LinearLayout {
    public AppBarLayout(Context context) {
        super(context);
    }

    public abstract int getTotalScrollRange();

    public abstract void addOnOffsetChangedListener(OnOffsetChangedListener listener);

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }
}
