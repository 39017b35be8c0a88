// A stand-in for AnyLayer (per.goweii.anylayer), which is not served: the entry points the app calls.
package per.goweii.anylayer;

import android.content.Context;
import android.view.View;

public final class AnyLayer {
    private AnyLayer() {
    }

    /** A dialog layer over the context's window. */
    public static DialogLayer dialog(Context context) {
        return new DialogLayer(context);
    }

    /** A layer shown just below the target view. */
    public static PopupLayer popup(View targetView) {
        return new PopupLayer(targetView);
    }
}
