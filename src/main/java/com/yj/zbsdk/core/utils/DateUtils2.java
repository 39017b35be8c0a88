package com.yj.zbsdk.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date helpers of the SDK's requests. */
public final class DateUtils2 {

    private DateUtils2() {
    }

    /** Now as "yyyy-MM-dd HH:mm:ss" (the requests' ReqTime). */
    public static String getNowTime() {
        // A new formatter per call, because SimpleDateFormat is not thread-safe. Locale.US keeps
        // the digits ASCII, and the time zone is the device's.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Countdown and date layouts the screens show. */
    public enum TimeFormat { HHmmss, dd天HHmmss, MM月dd日HH点 }

    /** A number of seconds as a countdown ("01:02:03", or "2天01:02:03"); null when not a number. */
    public static String format(String seconds, TimeFormat format) {
        long s;
        try {
            // A null or non-numeric value lands in the catch and gives null. Surrounding spaces
            // are trimmed.
            s = Long.parseLong(seconds.trim());
        } catch (Exception e) {
            return null;
        }
        // For example, 93784 s gives h=26, m=3, sec=4: "26:03:04", since hours are not capped at
        // 24. As dd天HHmmss it gives "1天02:03:04".
        long h = s / 3600, m = s % 3600 / 60, sec = s % 60;
        if (format == TimeFormat.dd天HHmmss) {
            return String.format(Locale.US, "%d天%02d:%02d:%02d", h / 24, h % 24, m, sec);
        }
        if (format == TimeFormat.MM月dd日HH点) {
            // The seconds are read as a time stamp, turned into ms for the Long overload, which
            // formats the date.
            return format(s * 1000, format);
        }
        return String.format(Locale.US, "%02d:%02d:%02d", h, m, sec);
    }

    /** A time stamp (ms) as a date ("MM月dd日HH点"), or as a countdown of its seconds. */
    public static String format(Long timeMillis, TimeFormat format) {
        if (timeMillis == null) return null;
        if (format == TimeFormat.MM月dd日HH点) {
            return new SimpleDateFormat("MM月dd日HH点", Locale.CHINA).format(new Date(timeMillis));
        }
        // The ms are cut down to whole seconds, so 1999 ms gives "00:00:01".
        return format(String.valueOf(timeMillis / 1000), format);
    }

    public static String formatTime(String seconds, TimeFormat format) {
        return format(seconds, format);
    }

    /**
     * Whole minutes between two "yyyy-MM-dd HH:mm:ss" times (first minus second), -1 when either
     * cannot be read.
     */
    public static int getTimeDifference(String first, String second) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            // Integer division truncates, so 90000 ms apart gives 1. A null time surfaces as the
            // NullPointerException caught below.
            return (int) ((f.parse(first).getTime() - f.parse(second).getTime()) / 60000);
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }
}
