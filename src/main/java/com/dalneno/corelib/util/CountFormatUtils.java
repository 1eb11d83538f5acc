/*
 * Formats counts compactly in Chinese units, truncating rather than rounding to one decimal.
 */
package com.dalneno.corelib.util;

/**
 * 数量显示格式：不足1万原样显示，1万起以"万"为单位，1亿起以"亿"为单位，保留一位小数（舍去），
 * 小数为0时省略，如 9999、1万、1.2万、3.5亿
 */
public class CountFormatUtils {

    private static final long TEN_THOUSAND = 10000L;
    private static final long HUNDRED_MILLION = 100000000L;

    public static String format(long count) {
        if (count < TEN_THOUSAND) {
            return String.valueOf(count);
        }
        if (count < HUNDRED_MILLION) {
            return withUnit(count, TEN_THOUSAND, "万");
        }
        return withUnit(count, HUNDRED_MILLION, "亿");
    }

    private static String withUnit(long count, long unit, String unitName) {
        // Scaling by 10 before the integer division keeps one truncated decimal: 12345 with unit
        // 10000 gives 123450/10000 = 12 tenths, so "1.2万"; 10000 gives 10 tenths, decimal 0, so
        // "1万". Negative counts are below 10000 and are returned unchanged.
        long tenths = count * 10 / unit;
        long integer = tenths / 10;
        long decimal = tenths % 10;
        return decimal == 0 ? integer + unitName : integer + "." + decimal + unitName;
    }
}
