/*
 * Shows a confirm-or-cancel alert before an appeal is withdrawn; the listener stored by
 * setCancelListener runs only when the confirm button is pressed, never on the other button.
 */
package com.yj.zbsdk.core.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** Asks before withdrawing an appeal. */
public class CancelAppealTipsDialog {

    public interface CancelListener {
        void onCancel();
    }

    private CancelListener listener;

    /**
     * Same as create: both return a new instance with no listener set.
     */
    public static CancelAppealTipsDialog newInstance(Context context) {
        return new CancelAppealTipsDialog(context);
    }

    public CancelAppealTipsDialog setCancelListener(CancelListener listener) {
        this.listener = listener;
        return this;
    }

    private final Context context;

    public CancelAppealTipsDialog(Context context) {
        this.context = context;
    }

    public static CancelAppealTipsDialog create(Context context) {
        return new CancelAppealTipsDialog(context);
    }

    public AlertDialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("撤销申诉")
                .setMessage("撤销后将不能再次申诉，确认撤销吗？")
                .setPositiveButton("确认撤销", (d, w) -> {
                    // onCancel is the confirm path: it fires when the user agrees to withdraw, and
                    // with no listener set the click only closes the dialog.
                    if (listener != null) listener.onCancel();
                });
        builder.setNegativeButton("取消", null);
        return builder.show();
    }
}
