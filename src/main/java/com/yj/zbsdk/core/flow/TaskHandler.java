package com.yj.zbsdk.core.flow;

import android.os.Handler;
import android.os.Looper;

/** Handler of the shared task thread; each message carries a runner's RunTask as its callback. */
class TaskHandler extends Handler {
    /**
     * Messages run on the given looper's thread, one at a time.
     */
    TaskHandler(Looper looper) {
        super(looper);
    }
}
