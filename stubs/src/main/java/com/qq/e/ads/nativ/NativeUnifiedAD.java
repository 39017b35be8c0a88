// A stand-in for the GDT ad SDK's NativeUnifiedAD (native ad loader). The ad network can't be had
// here, so, as a plain ad stand-in, every load reports "no ad" to the listener on the main thread.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class NativeUnifiedAD {
    /** The SDK's code for "no ad to show". */
    public static final int NO_AD = 5004;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public void loadData(int count) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(NO_AD, "没有广告")));
    }
}
