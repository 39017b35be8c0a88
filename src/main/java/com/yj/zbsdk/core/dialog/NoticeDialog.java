/*
 * Builds a configurable platform AlertDialog: the static factories create an instance that holds
 * only the context, the chained setters fill in the title, message, button texts and listeners,
 * and show() turns that state into a dialog. The fields are read when show() runs, so the setters
 * must be called before it, and the listeners are read again on each click. The dialog cannot be
 * closed by back press or an outside touch, so the user has to press a button.
 */
package com.yj.zbsdk.core.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * The SDK's notice: a title, a message and up to two buttons. The confirm button ("确定" unless
 * named) is always shown; the cancel button only when one was set.
 */
public class NoticeDialog {

    public interface OnNoticeConfirmListener {
        void onConfirm();
    }

    public interface OnNoticeCancelListener {
        void onCancel();
    }

    private final Context context;
    private String title;
    private CharSequence message;
    private String confirmText = "确定";
    private OnNoticeConfirmListener confirmListener;
    private String cancelText;
    private OnNoticeCancelListener cancelListener;

    private NoticeDialog(Context context) {
        this.context = context;
    }

    public static NoticeDialog create(Context context) {
        return new NoticeDialog(context);
    }

    /**
     * Takes an Activity instead of any Context and otherwise does the same as create.
     */
    public static NoticeDialog with(Activity activity) {
        return new NoticeDialog(activity);
    }

    public NoticeDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public NoticeDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public NoticeDialog setConfirmButton(String text, OnNoticeConfirmListener listener) {
        this.confirmText = text;
        this.confirmListener = listener;
        return this;
    }

    /**
     * Replaces only the listener and keeps confirmText, so the button label stays "确定" unless
     * setConfirmButton changed it.
     */
    public NoticeDialog setOnConfirmListener(OnNoticeConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public NoticeDialog setCancelButton(String text, OnNoticeCancelListener listener) {
        this.cancelText = text;
        this.cancelListener = listener;
        return this;
    }

    public AlertDialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(confirmText, (dialog, which) -> {
                    if (confirmListener != null) confirmListener.onConfirm();
                });
        // cancelText stays null until setCancelButton gives it text; passing null text there also
        // leaves the dialog with only the confirm button.
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, (dialog, which) -> {
                if (cancelListener != null) cancelListener.onCancel();
            });
        }
        return builder.show();
    }
}
