package com.yj.zbsdk.core.activity.result;

import android.content.Intent;

/** An activity result: request code, result code and the returned data. */
public abstract class BaseActivityResult {

    public abstract int getRequestCode();

    public abstract int getResultCode();

    /**
     * Null when the finished activity returned no data.
     */
    public abstract Intent getData();
}
