// A stand-in for AnyLayer's Layer (per.goweii.anylayer): a view with click, bind and visibility listeners.
package per.goweii.anylayer;

import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the click listeners, binders and visibility listeners, which subclasses fire from show and
 * dismiss; unlike AnyLayer's Layer, which attaches its view to a parent and runs the in and out
 * animations itself, this stub leaves all view handling to the subclass.
 */
public abstract class Layer {
    final SparseArray<OnClickListener> clickListeners = new SparseArray<>();
    final List<DataBinder> dataBinders = new ArrayList<>();
    final List<OnVisibleChangeListener> visibleChangeListeners = new ArrayList<>();
    final List<OnDismissListener> dismissListeners = new ArrayList<>();
    View child;

    public abstract void show();

    /** Hides the layer: dismissing listeners, then the view goes, then dismissed and visibility listeners. */
    public abstract void dismiss();

    public abstract boolean isShown();

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return child == null ? null : (V) child.findViewById(id);
    }

    public <V extends View> V getChildView(int id) {
        return getView(id);
    }

    public Layer bindData(DataBinder dataBinder) {
        dataBinders.add(dataBinder);
        return this;
    }

    public Layer onVisibleChangeListener(OnVisibleChangeListener listener) {
        visibleChangeListeners.add(listener);
        return this;
    }

    public Layer onDismissListener(OnDismissListener listener) {
        dismissListeners.add(listener);
        return this;
    }

    public Layer onClickToDismiss(int... viewIds) {
        return onClickToDismiss(null, viewIds);
    }

    public Layer onClickToDismiss(final OnClickListener listener, int... viewIds) {
        return onClick((layer, v) -> {
            if (listener != null) listener.onClick(layer, v);
            dismiss();
        }, viewIds);
    }

    public Layer onClick(OnClickListener listener, int... viewIds) {
        for (int id : viewIds) clickListeners.put(id, listener);
        return this;
    }

    /** Wires the listeners to the freshly made view, then runs the binders and the show listeners. */
    void attached() {
        for (int i = 0; i < clickListeners.size(); i++) {
            final OnClickListener listener = clickListeners.valueAt(i);
            View view = getView(clickListeners.keyAt(i));
            if (view != null) view.setOnClickListener(v -> listener.onClick(this, v));
        }
        for (DataBinder binder : dataBinders) binder.bindData(this);
        for (OnVisibleChangeListener l : visibleChangeListeners) l.onShow(this);
    }

    void dismissing() {
        for (OnDismissListener l : dismissListeners) l.onDismissing(this);
    }

    void dismissed() {
        for (OnVisibleChangeListener l : visibleChangeListeners) l.onDismiss(this);
        for (OnDismissListener l : dismissListeners) l.onDismissed(this);
    }

    public interface DataBinder {
        void bindData(Layer layer);
    }

    public interface OnClickListener {
        void onClick(Layer layer, View view);
    }

    public interface OnVisibleChangeListener {
        void onShow(Layer layer);

        void onDismiss(Layer layer);
    }

    public interface OnDismissListener {
        void onDismissing(Layer layer);

        void onDismissed(Layer layer);
    }
}
