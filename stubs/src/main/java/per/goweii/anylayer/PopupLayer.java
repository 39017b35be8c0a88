// A stand-in for AnyLayer's PopupLayer (per.goweii.anylayer), which is not served: a dialog layer
// whose content is placed just below its target view.
package per.goweii.anylayer;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class PopupLayer extends DialogLayer {
    private final View target;

    PopupLayer(View target) {
        super(target.getContext());
        this.target = target;
        gravity(Gravity.TOP);
    }

    @Override
    void place(WindowManager.LayoutParams params) {
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        params.gravity = Gravity.TOP;
        params.y = at[1] + target.getHeight();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
    }
}
