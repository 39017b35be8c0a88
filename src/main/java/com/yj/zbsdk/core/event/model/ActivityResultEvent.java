/*
 * Fixes the three values of one activity result at construction and returns them unchanged through
 * the BaseActivityResult getters.
 */
package com.yj.zbsdk.core.event.model;

import android.content.Intent;

import com.yj.zbsdk.core.activity.result.BaseActivityResult;

/** An activity result delivered to the listeners of DataKey.ACTIVITY_RESULT. */
public final class ActivityResultEvent extends BaseActivityResult {
    private final int requestCode;
    private final int resultCode;
    /**
     * May be null when the finished activity returned no data; the getter returns this same Intent
     * object.
     */
    private final Intent data;

    public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public int getResultCode() {
        return resultCode;
    }

    @Override
    public Intent getData() {
        return data;
    }
}
