/*
 * Shows a two-button alert during a trial; the callback set through setRenewCallback runs only on
 * the open-now button, and the other button just closes the dialog.
 */
package com.yj.zbsdk.core.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** Offers to buy the membership while the trial runs. */
public class VipTryRenewTipsDialog {

    public interface RenewCallback {
        void onRenew();
    }

    private RenewCallback renewCallback;

    public VipTryRenewTipsDialog setRenewCallback(RenewCallback callback) {
        renewCallback = callback;
        return this;
    }

    private final Context context;

    public VipTryRenewTipsDialog(Context context) {
        this.context = context;
    }

    public static VipTryRenewTipsDialog create(Context context) {
        return new VipTryRenewTipsDialog(context);
    }

    public AlertDialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("试用会员")
                .setMessage("您正在试用会员，是否立即开通正式会员？")
                .setPositiveButton("立即开通", (d, w) -> {
                    // The callback is read at click time, so one set after show() is still used;
                    // if none is set, the click only closes the dialog.
                    if (renewCallback != null) renewCallback.onRenew();
                });
        builder.setNegativeButton("再想想", null);
        return builder.show();
    }
}
