/*
 * Device helpers: detects the Xiaomi channel build, reads the SIM IMSI, and composes a one-line
 * device summary that embeds the NetworkUtil network state code.
 */
package com.dalneno.corelib.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 设备与版本相关判断
 */
public class DeviceUtils {

    /** 小米应用商店渠道号 */
    private static final String MI_CHANNEL = "xiaomi";

    /**
     * 是否小米渠道版本（小米版使用另一套首页Tab及分享配置）
     */
    public static boolean isMiVersion(Context context) {
        // Calling equals on the constant means a null channel returns false instead of throwing;
        // the comparison is case-sensitive.
        return MI_CHANNEL.equals(ChannelUtil.getChannel(context));
    }

    /**
     * SIM卡IMSI，取不到（无权限、无卡等）时返回空串
     */
    public static String getImsi(Context context) {
        // Any exception, such as a SecurityException when phone-state permission is missing,
        // becomes the empty string, as does a null subscriber id.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 设备概况，用于错误上报，如 "Xiaomi MI 8,Android 9(28),net=10"
     */
    public static String getDeviceInfo(Context context) {
        // The net= value is the numeric code from NetworkUtil.getNetworkState, for example 10 on
        // WIFI or 0 offline.
        return Build.MANUFACTURER + " " + Build.MODEL
                + ",Android " + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")"
                + ",net=" + NetworkUtil.getNetworkState(context);
    }
}
