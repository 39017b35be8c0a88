// A stand-in for the DuoYou task wall's DyAdApi (com.duoyou.task.openapi), which is not served: the
// wall's own task screen does not exist here, so opening it does nothing.
package com.duoyou.task.openapi;

import android.content.Context;

public final class DyAdApi {
    private static final DyAdApi INSTANCE = new DyAdApi();

    private DyAdApi() {
    }

    public static DyAdApi getDyAdApi() {
        return INSTANCE;
    }

    public void jumpAdDetail(Context context, String userId, String advertId) {
    }
}
