// A stand-in for AnyLayer's Layer (per.goweii.anylayer), which is not served: the listener types and
// the members callers use on a shown layer.
package per.goweii.anylayer;

import android.view.View;

public abstract class Layer {

    public abstract void show();

    public abstract void dismiss();

    public abstract boolean isShow();

    /** The view with this id inside the layer's content, or null before the layer is shown. */
    public abstract <V extends View> V getView(int id);

    public interface OnClickListener {
        void onClick(Layer layer, View v);
    }

    public interface DataBinder {
        void bindData(Layer layer);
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
