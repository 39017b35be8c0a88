// A stand-in for AnyLayer's DialogLayer (per.goweii.anylayer): the content view over a coloured
// background in a full-window android.app.Dialog; taps on the background and the back key dismiss
// it when allowed.
package per.goweii.anylayer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Builds a full-window android.app.Dialog that holds a FrameLayout painted with the background
 * colour, with the content view placed by gravity, and fires the Layer callbacks on show and on
 * dismiss or back-key cancel. AnyLayer adds the layer's views to the activity's decor view and
 * animates them in and out. This stub instead opens a separate dialog window, never applies the
 * stored animStyle or dragDismiss style, and dismisses at once with no exit animation.
 */
public class DialogLayer extends Layer {
    private final Context context;
    private int contentLayout;
    private View contentView;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private int backgroundColor = Color.TRANSPARENT;
    private float backgroundBlurPercent;
    private AnimStyle animStyle;
    private DragLayout.DragStyle dragStyle = DragLayout.DragStyle.None;
    private int gravity = Gravity.CENTER;
    private Dialog dialog;
    private EditText softInput;

    public DialogLayer(Context context) {
        this.context = context;
    }

    public Context getActivity() {
        return context;
    }

    public DialogLayer contentView(int layoutId) {
        contentLayout = layoutId;
        return this;
    }

    public DialogLayer contentView(View view) {
        contentView = view;
        return this;
    }

    public DialogLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public DialogLayer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public DialogLayer backgroundColorInt(int color) {
        backgroundColor = color;
        return this;
    }

    /** Blur is not drawn here; the background colour alone stands for it. */
    public DialogLayer backgroundBlurPercent(float percent) {
        backgroundBlurPercent = percent;
        return this;
    }

    public DialogLayer backgroundDimDefault() {
        backgroundColor = Color.argb(153, 0, 0, 0);
        return this;
    }

    public DialogLayer animStyle(AnimStyle style) {
        animStyle = style;
        return this;
    }

    public DialogLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogLayer dragDismiss(DragLayout.DragStyle style) {
        dragStyle = style;
        return this;
    }

    @Override
    public DialogLayer bindData(DataBinder dataBinder) {
        super.bindData(dataBinder);
        return this;
    }

    @Override
    public DialogLayer onVisibleChangeListener(OnVisibleChangeListener listener) {
        super.onVisibleChangeListener(listener);
        return this;
    }

    @Override
    public DialogLayer onDismissListener(OnDismissListener listener) {
        super.onDismissListener(listener);
        return this;
    }

    @Override
    public DialogLayer onClickToDismiss(int... viewIds) {
        super.onClickToDismiss(viewIds);
        return this;
    }

    @Override
    public DialogLayer onClickToDismiss(OnClickListener listener, int... viewIds) {
        super.onClickToDismiss(listener, viewIds);
        return this;
    }

    @Override
    public DialogLayer onClick(OnClickListener listener, int... viewIds) {
        super.onClick(listener, viewIds);
        return this;
    }

    /** Keeps the edit text's soft keyboard with the layer: it is hidden again when the layer goes. */
    public void compatSoftInput(EditText... editTexts) {
        softInput = editTexts.length > 0 ? editTexts[0] : null;
    }

    public void removeSoftInput() {
        if (softInput != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(softInput.getWindowToken(), 0);
            softInput = null;
        }
    }

    int topOffset() {
        return 0;
    }

    @Override
    public void show() {
        if (isShown()) return;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(backgroundColor);
        child = contentView != null ? contentView : LayoutInflater.from(context).inflate(contentLayout, root, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                child.getLayoutParams() != null ? child.getLayoutParams().width : ViewGroup.LayoutParams.MATCH_PARENT,
                child.getLayoutParams() != null ? child.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT,
                gravity);
        params.topMargin = topOffset();
        child.setClickable(true);
        root.addView(child, params);
        root.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) dismiss();
        });
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(root);
        dialog.setCancelable(cancelableOnClickKeyBack);
        dialog.setOnCancelListener(d -> finishDismiss());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        dialog.show();
        attached();
    }

    @Override
    public void dismiss() {
        if (!isShown()) return;
        dialog.dismiss();
        finishDismiss();
    }

    private void finishDismiss() {
        if (dialog == null) return;
        dialog = null;
        dismissing();
        dismissed();
    }

    @Override
    public boolean isShown() {
        return dialog != null && dialog.isShowing();
    }

    public enum AnimStyle {
        ALPHA, BOTTOM
    }
}
