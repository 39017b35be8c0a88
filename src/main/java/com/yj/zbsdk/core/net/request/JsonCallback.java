package com.yj.zbsdk.core.net.request;

import android.content.Context;

import com.yj.zbsdk.core.dialog.WaitingDialog;

import org.json.JSONException;

/**
 * Answer of an asynchronous request, on the main thread: onSuccess for any HTTP answer (check
 * {@link HttpResponse#isSuccess()}), onFailure when no answer came (network error, cancel) or the
 * answer could not be read (JSONException from onSuccess). Made
 * with a context and a message, it shows a waiting dialog while the request runs.
 */
public abstract class JsonCallback<T> {

    private final WaitingDialog dialog;

    public JsonCallback() {
        dialog = null;
    }

    public JsonCallback(Context context, String message) {
        // The dialog is built here and shown only by onStart.
        dialog = WaitingDialog.builder(context).setMessage(message);
    }

    /**
     * JSONException is thrown here because a body that cannot be read must reach onFailure.
     */
    public abstract void onSuccess(HttpResponse<String, String> response) throws JSONException;

    public void onFailure(Exception e) {
    }

    /** Called by the client as the request starts. */
    public void onStart() {
        if (dialog != null) dialog.show();
    }

    /** Called by the client before the answer or failure is delivered. */
    public void onFinish() {
        // The dialog is cancelled only when it is still showing, so a dialog the user already
        // dismissed is left alone.
        if (dialog != null && dialog.isShowing()) dialog.cancel();
    }
}
