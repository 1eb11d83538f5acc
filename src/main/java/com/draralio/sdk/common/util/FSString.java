/*
 * String helpers: a URL prefix test, MAC address normalization and duration text.
 */
package com.draralio.sdk.common.util;

import android.text.TextUtils;

import java.util.Locale;

/**
 * 字符串工具
 */
public class FSString {

    /**
     * 合法的域名地址：非空，以 http:// 或 https:// 开头
     */
    public static boolean legal(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * mac 地址统一成 XX:XX:XX:XX:XX:XX；不是 12 位十六进制的原样返回
     */
    public static String getFormatedMac(String mac) {
        if (mac == null) {
            return null;
        }
        // Non-hex characters are stripped first, so "aa-bb-cc-dd-ee-ff" and "AABBCCDDEEFF" both
        // become "AA:BB:CC:DD:EE:FF".
        String hex = mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.US);
        // Any other digit count, for example 11, returns the input untouched.
        if (hex.length() != 12) {
            return mac;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                sb.append(':');
            }
            // append(CharSequence, start, end) copies exactly the two hex digits at i.
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }

    /**
     * 时长（秒）格式化为 mm:ss，满一小时为 h:mm:ss
     */
    public static String formatDuration(double seconds) {
        // The cast drops the fraction, so 59.9 gives 59; negatives clamp to 0.
        long total = (long) seconds;
        if (total < 0) {
            total = 0;
        }
        long h = total / 3600;
        long m = total % 3600 / 60;
        long s = total % 60;
        // 3725 s gives h=1, m=2, s=5 and "1:02:05"; 125 s gives "02:05".
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
