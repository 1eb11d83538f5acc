/*
 * Builds a device id once from the IMEI and ANDROID_ID and keeps it in a static cache for the rest
 * of the process.
 */
package com.dalneno.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.dalneno.corelib.util.NetworkUtil;
import com.nd.hilauncherdev.kitset.util.DigestUtils;

import java.util.Locale;

/**
 * 设备标识
 */
public class DeviceIdUtil {

    /**
     * The tail used when there is no IMEI: 15 zero characters.
     */
    private static final String NO_IMEI = "000000000000000";

    private static String sCuid;

    /**
     * 设备CUID，格式为"32位大写MD5|倒序IMEI"：MD5取自IMEI与ANDROID_ID，没有IMEI时后半段为15个0。
     * IMEI和ANDROID_ID都取不到时返回空串
     */
    public static String getCuid(Context context) {
        // Only a non-empty result is cached. After an empty-string return, every later call reads
        // both ids again.
        if (sCuid != null) {
            return sCuid;
        }
        String imei = NetworkUtil.getImei(context);
        String androidId = NetworkUtil.getAndroidId(context);
        if (TextUtils.isEmpty(imei) && TextUtils.isEmpty(androidId)) {
            return "";
        }
        String md5 = DigestUtils.md5Hex(imei + androidId).toUpperCase(Locale.US);
        // For example, IMEI "12345" gives the tail "54321". An empty or null IMEI gives NO_IMEI
        // instead.
        String tail = TextUtils.isEmpty(imei) ? NO_IMEI : new StringBuilder(imei).reverse().toString();
        sCuid = md5 + "|" + tail;
        return sCuid;
    }
}
