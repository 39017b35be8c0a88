// A stand-in for Pangle's (CSJ) TTNativeExpressAd: a delivered native express ad. No Pangle ad is
// delivered in this build, so callers only name the type.
package com.bytedance.sdk.openadsdk;

public interface TTNativeExpressAd {
}
