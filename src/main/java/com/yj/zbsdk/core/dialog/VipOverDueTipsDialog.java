/*
 * Shows a one-button expiry alert; the button runs the DismissCallback stored by
 * setDismissCallback, the same callback type that VipOpenTipsDialog uses for its button.
 */
package com.yj.zbsdk.core.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** Tells that the VIP membership has expired; its button leads to renewing it. */
public class VipOverDueTipsDialog {

    public interface DismissCallback {
        void onDismiss();
    }

    private DismissCallback dismissCallback;

    public VipOverDueTipsDialog setDismissCallback(DismissCallback callback) {
        dismissCallback = callback;
        return this;
    }

    private final Context context;

    public VipOverDueTipsDialog(Context context) {
        this.context = context;
    }

    public static VipOverDueTipsDialog create(Context context) {
        return new VipOverDueTipsDialog(context);
    }

    public AlertDialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("会员已到期")
                .setMessage("您的会员已到期，续费后继续享受会员权益")
                .setPositiveButton("去续费", (d, w) -> {
                    // This is the only button, so the callback is the one action the user can
                    // choose; closing the dialog by back press or an outside touch skips it.
                    if (dismissCallback != null) dismissCallback.onDismiss();
                });
        
        return builder.show();
    }
}
