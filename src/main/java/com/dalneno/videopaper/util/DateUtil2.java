/*
 * Formats epoch milliseconds as yyyy-MM-dd in the default time zone. A zero or negative time, or a
 * formatting error, yields null.
 */
package com.dalneno.videopaper.util;

import java.text.SimpleDateFormat;

public class DateUtil2 {

    /**
     * 格式化时间日期
     */
    public static String formatDate(long time) {
        SimpleDateFormat sdf = null;
        String str = null;
        try {
            if (time > 0) {
                String datePattern = "yyyy-MM-dd";
                sdf = new SimpleDateFormat(datePattern);
                str = sdf.format(time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
