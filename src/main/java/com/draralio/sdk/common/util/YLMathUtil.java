/*
 * Number and time display helpers for counts and durations.
 */
package com.draralio.sdk.common.util;

import java.util.Locale;

/**
 * 数字显示
 */
public class YLMathUtil {

    /**
     * 一万以下原样显示，以上显示为 x.xw，如 12345 → 1.2w
     */
    public static String toRoundString(int num) {
        if (num < 10000) {
            // Negative counts show as 0.
            return String.valueOf(Math.max(num, 0));
        }
        // 12345 / 10000f = 1.2345, printed with one decimal as "1.2w"; 15000 gives "1.5w".
        return String.format(Locale.US, "%.1fw", num / 10000f);
    }

    /**
     * 秒数显示为 mm:ss
     */
    public static String secondTimeToString(int seconds) {
        // Delegates to FSString, so an hour or more prints as h:mm:ss: 3600 gives "1:00:00".
        return FSString.formatDuration(seconds);
    }
}
