/*
 * Checks the active network once when run, shows a toast when there is none, and returns the
 * result; checkResult then accepts only true, so only a connected device passes this step.
 */
package com.yj.zbsdk.core.flow;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yj.zbsdk.core.utils.ToastHelper;

/**
 * First guard step of the SDK's loaders: goes on only while the device has a network connection.
 */
public class NetworkCheckTask extends BaseTask<Boolean, Boolean> {

    @Override
    protected Boolean execute(Boolean start, Boolean end, TaskRunner runner, ProgressReporter<Boolean, Boolean> reporter) {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network, the same as a missing active
        // network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected) {
            ToastHelper.getInstance().show("网络不可用，请检查网络连接");
        }
        return connected;
    }

    @Override
    protected boolean checkResult(Boolean result) {
        return super.checkResult(result) && result != null && result;
    }
}
