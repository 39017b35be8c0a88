/*
 * Shows an alert that explains appeals, with a go-to-appeal button and a cancel button; the
 * listener stored by setOnConfirmListener runs when the go button is clicked, and each show() call
 * builds and displays a new dialog.
 */
package com.yj.zbsdk.core.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** Explains an appeal to the platform before the user writes its reason. */
public class LaunchAppealTipsDialog {

    public interface AppealTipsListener {
        void onConfirm();
    }

    private AppealTipsListener listener;

    public LaunchAppealTipsDialog setOnConfirmListener(AppealTipsListener listener) {
        this.listener = listener;
        return this;
    }

    private final Context context;

    public LaunchAppealTipsDialog(Context context) {
        this.context = context;
    }

    public static LaunchAppealTipsDialog create(Context context) {
        return new LaunchAppealTipsDialog(context);
    }

    public AlertDialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发起申诉")
                .setMessage("对审核结果有异议时可发起申诉，平台将介入处理")
                .setPositiveButton("去申诉", (d, w) -> {
                    // The listener is read at click time and may be null, and then the click only
                    // closes the dialog.
                    if (listener != null) listener.onConfirm();
                });
        builder.setNegativeButton("取消", null);
        return builder.show();
    }
}
