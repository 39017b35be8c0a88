// Stand-in for the ADSuyi ad aggregator core (not served): plain, no real ads, no reward; only the members the app and its admobile adapter call.
package cn.zalretro.adsuyi.ad.error;

public class ADSuyiError {
    private final int code;
    private final String error;

    public ADSuyiError(int code, String error) {
        this.code = code;
        this.error = error;
    }

    /** An error from one platform's adapter, its text naming the platform and position. */
    public static ADSuyiError createErrorDesc(String platform, String posId, int code, String error) {
        return new ADSuyiError(code, "[" + platform + "][" + posId + "] " + error);
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ADSuyiError{code=" + code + ", error=" + error + "}";
    }
}
