package com.yj.zbsdk.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** Tells that the device's OAID is missing, with the brand's way to turn it on. */
public class OaidDialog {

    private final Context context;
    private String message;

    private OaidDialog(Context context) {
        this.context = context;
    }

    public static OaidDialog create(Context context) {
        return new OaidDialog(context);
    }

    public OaidDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Each call builds and shows a new dialog, and the null listener makes the button only close
     * it.
     */
    public AlertDialog show() {
        return new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage(message)
                .setPositiveButton("知道了", null)
                .show();
    }
}
