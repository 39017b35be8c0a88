/*
 * Wraps one ProgressDialog created in the constructor; the chained setMessage and show, as well as
 * isShowing, cancel and dismiss, all act on that same dialog.
 */
package com.yj.zbsdk.core.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/** A non-cancellable spinner with a message, shown while the SDK works. */
public class WaitingDialog {

    private final ProgressDialog dialog;

    public WaitingDialog(Context context) {
        dialog = new ProgressDialog(context);
        // Back press cannot close it, so cancel or dismiss must be called when the work ends.
        dialog.setCancelable(false);
    }

    public static WaitingDialog builder(Context context) {
        return new WaitingDialog(context);
    }

    public WaitingDialog setMessage(String message) {
        dialog.setMessage(message);
        return this;
    }

    public WaitingDialog show() {
        dialog.show();
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void cancel() {
        dialog.cancel();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
