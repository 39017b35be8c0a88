package com.zaltavia.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class ArithUtils {
    private ArithUtils() {
    }

    /** A decimal amount shown with two decimals, rounded half up: "12.5" gives "12.50". */
    public static String formatTwo(String value) {
        // HALF_UP rounds away from zero: "2.345" gives "2.35", "-2.345" gives "-2.35". Non-numeric
        // text throws.
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
