/*
 * Appends query parameters to URLs and derives a lowercase MD5 hex name from a URL for cache
 * files.
 */
package com.dalneno.corelib.util;

import android.net.Uri;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Map;

/**
 * URL工具
 */
public class UrlUtils {

    /**
     * 在url后追加参数（值做URL编码），已有"?"时用"&"连接；参数名为空的项跳过
     */
    public static String appendParams(String url, Map<String, String> params) {
        // An empty or null url, or no params, returns the url unchanged.
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // For "/p?a=1" and {b: "x y"} the result is "/p?a=1&b=x%20y"; for "/p" it is "/p?b=x%20y".
        boolean hasQuery = url.indexOf('?') != -1;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            sb.append(hasQuery ? '&' : '?');
            hasQuery = true;
            sb.append(entry.getKey()).append('=');
            // A null value still writes the key, giving "key=" with nothing after it; keys are not
            // encoded.
            if (entry.getValue() != null) {
                sb.append(Uri.encode(entry.getValue()));
            }
        }
        return sb.toString();
    }

    /**
     * url的MD5（32位小写十六进制），用作缓存文件名；null按空串计算
     */
    public static String hash(String url) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((url == null ? "" : url).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0 to 255 so each byte prints as
                // exactly two hex digits, for example -1 as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, falls back to the decimal String.hashCode, or "0"
            // for null.
            return String.valueOf(url == null ? 0 : url.hashCode());
        }
    }
}
