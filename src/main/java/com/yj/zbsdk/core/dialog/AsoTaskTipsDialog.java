/*
 * Builds and shows a two-button alert for an ASO task: setConfirmCallback stores the listener, and
 * each show() call builds a new dialog that runs the stored callback when the start button is
 * pressed.
 */
package com.yj.zbsdk.core.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** Explains how an ASO task runs (search the keyword in the store, install, try) before it starts. */
public class AsoTaskTipsDialog {

    public interface ConfirmCallback {
        void onConfirm();
    }

    private ConfirmCallback confirmCallback;

    /**
     * Returns this for chaining between create and show; the field is read when the button is
     * clicked, so a callback set after show() still takes effect.
     */
    public AsoTaskTipsDialog setConfirmCallback(ConfirmCallback callback) {
        confirmCallback = callback;
        return this;
    }

    private final Context context;

    public AsoTaskTipsDialog(Context context) {
        this.context = context;
    }

    public static AsoTaskTipsDialog create(Context context) {
        return new AsoTaskTipsDialog(context);
    }

    public AlertDialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("任务说明")
                .setMessage("请按提示在应用商店搜索关键词，下载安装后试玩到规定时长")
                .setPositiveButton("开始任务", (d, w) -> {
                    if (confirmCallback != null) confirmCallback.onConfirm();
                });
        // A null listener here means this button only closes the dialog.
        builder.setNegativeButton("取消", null);
        return builder.show();
    }
}
