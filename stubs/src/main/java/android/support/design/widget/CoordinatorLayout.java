// A stand-in for the old support library's CoordinatorLayout (design 28), which SmartRefreshLayout
// 2.0.5 (built against the support library) tests the content against with instanceof: only the
// type; no view of the app is one.
package android.support.design.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Abstract with one constructor, unlike the library class.
 */
public abstract class CoordinatorLayout extends ViewGroup {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
