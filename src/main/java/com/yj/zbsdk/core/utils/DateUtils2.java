package com.yj.zbsdk.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date helpers of the SDK's requests. */
public final class DateUtils2 {

    private DateUtils2() {
    }

    /** Now as "yyyy-MM-dd HH:mm:ss" (the requests' ReqTime). */
    public static String getNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
