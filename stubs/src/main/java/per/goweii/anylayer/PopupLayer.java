// A stand-in for AnyLayer's PopupLayer (per.goweii.anylayer): a dialog layer whose content sits just below a target view.
package per.goweii.anylayer;

import android.view.View;

public class PopupLayer extends DialogLayer {
    private final View target;

    public PopupLayer(View target) {
        super(target.getContext());
        this.target = target;
        gravity(android.view.Gravity.TOP);
    }

    @Override
    int topOffset() {
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        return location[1] + target.getHeight();
    }
}
