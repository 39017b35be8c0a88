// A stand-in for AnyLayer's DialogLayer (per.goweii.anylayer), which is not served. It really shows
// the content view in an android.app.Dialog filling the window: the content sits at the set gravity
// over the set background colour; a tap outside the content or the back key dismisses it when
// allowed; click ids, data binders and show/dismiss listeners work as in AnyLayer. Blur, animations
// and drag-to-dismiss are accepted and not drawn.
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

import java.util.ArrayList;
import java.util.List;

public class DialogLayer extends Layer {

    public enum AnimStyle {
        ALPHA, ZOOM, LEFT, TOP, RIGHT, BOTTOM
    }

    private final Context context;
    private int contentLayout;
    private View contentView;
    private int gravity = Gravity.CENTER;
    private int backgroundColor = Color.TRANSPARENT;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private boolean compatSoftInput;
    private final List<int[]> clickIds = new ArrayList<>();
    private final List<OnClickListener> clickListeners = new ArrayList<>();
    private final List<Boolean> clickDismisses = new ArrayList<>();
    private final List<DataBinder> binders = new ArrayList<>();
    private final List<OnVisibleChangeListener> visibleListeners = new ArrayList<>();
    private final List<OnDismissListener> dismissListeners = new ArrayList<>();
    private Dialog dialog;
    private FrameLayout root;

    DialogLayer(Context context) {
        this.context = context;
    }

    public DialogLayer contentView(int layoutId) {
        this.contentLayout = layoutId;
        return this;
    }

    public DialogLayer contentView(View view) {
        this.contentView = view;
        return this;
    }

    public DialogLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogLayer backgroundColorInt(int color) {
        this.backgroundColor = color;
        return this;
    }

    /** AnyLayer's default dim (black at 60 % opacity). */
    public DialogLayer backgroundDimDefault() {
        return backgroundColorInt(Color.argb(153, 0, 0, 0));
    }

    /** Accepted; the stand-in draws no blur. */
    public DialogLayer backgroundBlurPercent(float percent) {
        return this;
    }

    /** Accepted; the stand-in shows and hides without animation. */
    public DialogLayer animStyle(AnimStyle style) {
        return this;
    }

    /** Accepted; the stand-in has no drag-to-dismiss. */
    public DialogLayer dragDismiss(DragLayout.DragStyle style) {
        return this;
    }

    public DialogLayer cancelableOnTouchOutside(boolean cancelable) {
        this.cancelableOnTouchOutside = cancelable;
        return this;
    }

    public DialogLayer cancelableOnClickKeyBack(boolean cancelable) {
        this.cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public DialogLayer bindData(DataBinder binder) {
        binders.add(binder);
        return this;
    }

    public DialogLayer onVisibleChangeListener(OnVisibleChangeListener listener) {
        visibleListeners.add(listener);
        return this;
    }

    public DialogLayer onDismissListener(OnDismissListener listener) {
        dismissListeners.add(listener);
        return this;
    }

    /** A click on any of these views dismisses the layer. */
    public DialogLayer onClickToDismiss(int... ids) {
        return addClick(null, true, ids);
    }

    /** A click on any of these views calls the listener, then dismisses the layer. */
    public DialogLayer onClickToDismiss(OnClickListener listener, int... ids) {
        return addClick(listener, true, ids);
    }

    /** A click on any of these views calls the listener; the layer stays. */
    public DialogLayer onClick(OnClickListener listener, int... ids) {
        return addClick(listener, false, ids);
    }

    private DialogLayer addClick(OnClickListener listener, boolean dismiss, int[] ids) {
        clickIds.add(ids);
        clickListeners.add(listener);
        clickDismisses.add(dismiss);
        return this;
    }

    /** Keeps the given inputs above the soft keyboard (the window resizes for it). */
    public void compatSoftInput(EditText... editTexts) {
        compatSoftInput = true;
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /** Hides the soft keyboard if this layer's window shows it. */
    public void removeSoftInput() {
        if (root == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
    }

    @Override
    public void show() {
        if (isShow()) return;
        root = new FrameLayout(context);
        root.setBackgroundColor(backgroundColor);
        View content = contentView != null ? contentView
                : LayoutInflater.from(context).inflate(contentLayout, root, false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                content.getLayoutParams() != null ? content.getLayoutParams().width : ViewGroup.LayoutParams.WRAP_CONTENT,
                content.getLayoutParams() != null ? content.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = gravity;
        root.addView(content, lp);
        content.setClickable(true);
        root.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) dismiss();
        });
        for (int i = 0; i < clickIds.size(); i++) {
            final OnClickListener listener = clickListeners.get(i);
            final boolean dismiss = clickDismisses.get(i);
            for (int id : clickIds.get(i)) {
                View v = root.findViewById(id);
                if (v == null) continue;
                v.setOnClickListener(view -> {
                    if (listener != null) listener.onClick(this, view);
                    if (dismiss) dismiss();
                });
            }
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCancelable(cancelableOnClickKeyBack);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(d -> {
            for (OnDismissListener l : dismissListeners) l.onDismissing(this);
        });
        dialog.setOnDismissListener(d -> onDialogGone());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            place(params);
            window.setAttributes(params);
            if (compatSoftInput) window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        for (DataBinder binder : binders) binder.bindData(this);
        dialog.show();
        for (OnVisibleChangeListener l : visibleListeners) l.onShow(this);
    }

    /** Where the window sits; a popup places it under its target. */
    void place(WindowManager.LayoutParams params) {
    }

    @Override
    public void dismiss() {
        if (!isShow()) return;
        for (OnDismissListener l : dismissListeners) l.onDismissing(this);
        dialog.dismiss();
    }

    private void onDialogGone() {
        for (OnVisibleChangeListener l : visibleListeners) l.onDismiss(this);
        for (OnDismissListener l : dismissListeners) l.onDismissed(this);
        dialog = null;
    }

    @Override
    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return root == null ? null : (V) root.findViewById(id);
    }
}
