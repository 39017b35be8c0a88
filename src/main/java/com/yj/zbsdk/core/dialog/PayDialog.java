/*
 * Shows a pay-confirmation alert. When the pay button is pressed, it runs two separately set hooks
 * in a fixed order: the pay action first, then the pay callback. Either one may be left unset, and
 * then it is skipped.
 */
package com.yj.zbsdk.core.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Confirms a VIP payment: "立即支付" runs the pay action, then the pay callback (which creates the
 * order and hands it to the host's payment).
 */
public class PayDialog {

    public interface PayAction {
        void onAction();
    }

    public interface PayCallback {
        void onPay();
    }

    private final Context context;
    private PayAction payAction;
    private PayCallback payCallback;

    private PayDialog(Context context) {
        this.context = context;
    }

    public static PayDialog create(Context context) {
        return new PayDialog(context);
    }

    public PayDialog setPayAction(PayAction action) {
        payAction = action;
        return this;
    }

    public PayDialog setPayCallback(PayCallback callback) {
        payCallback = callback;
        return this;
    }

    public AlertDialog show() {
        return new AlertDialog.Builder(context)
                .setTitle("开通会员")
                .setMessage("确认支付开通会员？")
                .setPositiveButton("立即支付", (d, w) -> {
                    // The action finishes before the callback starts, and both run on the main
                    // thread in the click handler, so the callback sees whatever the action has
                    // already done.
                    if (payAction != null) payAction.onAction();
                    if (payCallback != null) payCallback.onPay();
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
