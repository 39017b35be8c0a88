/*
 * Holds one activity result in final fields (request code, result code and an optional Intent),
 * exposes them through the BaseActivityResult getters and compares instances field by field.
 */
package com.yj.zbsdk.core.floating;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.yj.zbsdk.core.activity.result.BaseActivityResult;

import java.util.Objects;

final class ActivityResultData extends BaseActivityResult {
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    ActivityResultData(int requestCode, int resultCode, @Nullable Intent data) {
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
    @Nullable
    public Intent getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ActivityResult{" +
                "requestCode=" + requestCode +
                ", resultCode=" + resultCode +
                ", data=" + data +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ActivityResultData rxActivityResult = (ActivityResultData) o;
        // Both codes must match; the intents match when both are null or when this side's
        // Intent.equals accepts the other, so a null and a non-null intent never compare equal.
        return requestCode == rxActivityResult.requestCode && resultCode == rxActivityResult.resultCode && (data == rxActivityResult.data || (data != null && data.equals(rxActivityResult.data)));
    }

    @Override
    public int hashCode() {
        // Objects.hash over the same three fields accepts a null intent and keeps equal instances
        // on equal hash codes.
        return Objects.hash(requestCode, resultCode, data);
    }
}
