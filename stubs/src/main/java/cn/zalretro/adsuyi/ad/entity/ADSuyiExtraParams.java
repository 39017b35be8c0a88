// Stand-in for the ADSuyi ad aggregator core (not served): plain, no real ads, no reward; only the members the app and its admobile adapter call.
package cn.zalretro.adsuyi.ad.entity;

public class ADSuyiExtraParams {
    private ADSuyiAdSize adSize;
    private ADSuyiAdNativeStyle nativeStyle;

    public ADSuyiAdSize getAdSize() {
        return adSize;
    }

    public ADSuyiAdNativeStyle getNativeStyle() {
        return nativeStyle;
    }

    public static class Builder {
        private final ADSuyiExtraParams params = new ADSuyiExtraParams();

        public Builder adSize(ADSuyiAdSize adSize) {
            params.adSize = adSize;
            return this;
        }

        public Builder nativeStyle(ADSuyiAdNativeStyle nativeStyle) {
            params.nativeStyle = nativeStyle;
            return this;
        }

        public ADSuyiExtraParams build() {
            return params;
        }
    }
}
