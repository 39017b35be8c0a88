// A stand-in for the old support library's RecyclerView (recyclerview-v7 28), which SmartRefreshLayout 2.0.5 (built
// against the support library) tests views against with instanceof: only the type, so that its
// content detection loads; no view of the app is one.
package android.support.v7.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Abstract with one constructor, unlike the library class.
 */
public abstract class RecyclerView extends ViewGroup {
    public RecyclerView(Context context) {
        super(context);
    }
}
