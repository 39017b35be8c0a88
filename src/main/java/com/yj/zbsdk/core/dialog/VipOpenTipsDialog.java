/*
 * Shows a one-button alert after a membership opens; the message depends on which setter was used,
 * and the single button runs the dismiss callback. It reuses VipOverDueTipsDialog.DismissCallback
 * and declares no callback type of its own.
 */
package com.yj.zbsdk.core.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** Tells that the membership (or its trial) is now open, with its end or the trial's length. */
public class VipOpenTipsDialog {

    private String expireTime;
    /**
     * Trial length in seconds, shown in whole minutes by integer division: 150 gives 2, and
     * anything under 60 gives 0.
     */
    private int trialSeconds;
    private VipOverDueTipsDialog.DismissCallback dismissCallback;

    public VipOpenTipsDialog setExpireTime(String expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public VipOpenTipsDialog setTrialSeconds(int seconds) {
        this.trialSeconds = seconds;
        return this;
    }

    public VipOpenTipsDialog setDismissCallback(VipOverDueTipsDialog.DismissCallback callback) {
        dismissCallback = callback;
        return this;
    }

    private final Context context;

    public VipOpenTipsDialog(Context context) {
        this.context = context;
    }

    public static VipOpenTipsDialog create(Context context) {
        return new VipOpenTipsDialog(context);
    }

    public AlertDialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("开通成功")
                .setMessage(expireTime != null ? "会员有效期至 " + expireTime : "试用会员已开通，时长 " + trialSeconds / 60 + " 分钟")
                .setPositiveButton("知道了", (d, w) -> {
                    if (dismissCallback != null) dismissCallback.onDismiss();
                });
        
        return builder.show();
    }
}
