/*
 * Shows a two-way choice when another task is unfinished: the confirm callback runs when the user
 * applies for the current task, and the cancel callback runs when the user keeps the old one. Both
 * callbacks are stored by chained setters and read at click time, and each show() call builds a
 * new dialog.
 */
package com.yj.zbsdk.core.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** Tells that another task is still to be done: give it up and apply for this one, or go back to it. */
public class TaskUnfinishedDialog {

    public interface ConfirmCallback {
        void onConfirm();
    }

    public interface CancelCallback {
        void onCancel();
    }

    private ConfirmCallback confirmCallback;
    private CancelCallback cancelCallback;

    public TaskUnfinishedDialog setConfirmCallback(ConfirmCallback callback) {
        confirmCallback = callback;
        return this;
    }

    public TaskUnfinishedDialog setCancelCallback(CancelCallback callback) {
        cancelCallback = callback;
        return this;
    }

    private final Context context;

    public TaskUnfinishedDialog(Context context) {
        this.context = context;
    }

    public static TaskUnfinishedDialog create(Context context) {
        return new TaskUnfinishedDialog(context);
    }

    public AlertDialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage("您有未完成的任务，是否放弃该任务并报名当前任务？")
                .setPositiveButton("报名当前任务", (d, w) -> {
                    if (confirmCallback != null) confirmCallback.onConfirm();
                });
        // The negative button has a listener, so going back to the old task is reported and does
        // not only close the dialog; a back press or an outside touch closes it with neither
        // callback.
        builder.setNegativeButton("继续原任务", (d, w) -> {
            if (cancelCallback != null) cancelCallback.onCancel();
        });
        return builder.show();
    }
}
