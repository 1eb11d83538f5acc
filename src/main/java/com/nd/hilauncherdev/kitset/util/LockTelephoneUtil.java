/*
 * Collects device, network, screen and package facts as plain values. Identifier getters catch any
 * exception and return null when the service is missing, a permission is lacking or the call
 * throws, so every identifier may be null. getNT maps the active connection to a numeric code
 * string. The version getters share getPackageInfo and turn a missing package into -1 or an empty
 * string.
 */
package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 手机信息工具
 */
public class LockTelephoneUtil {

    /** 网络类型：无网络或未知 */
    private static final String NT_UNKNOWN = "0";
    /**
     * The codes that getNT returns are strings, not ints.
     */
    private static final String NT_WIFI = "10";
    private static final String NT_MOBILE_UNKNOWN = "20";
    private static final String NT_MOBILE_2G = "30";
    private static final String NT_MOBILE_3G = "40";
    private static final String NT_MOBILE_4G = "50";

    /**
     * 系统API版本
     */
    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 系统固件版本，如"9"
     */
    public static String getFirmWareVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * IMEI，无权限或取不到时返回null
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs the phone-state permission. Without it a SecurityException lands
            // in the catch and null is returned.
            return tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * IMSI，无权限或无SIM卡时返回null
     */
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null subscriber id, as with no SIM, is returned as null unchanged.
            return tm == null ? null : tm.getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * WIFI网卡MAC地址，取不到时返回null
     */
    public static String getMAC(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            // Either a missing WifiManager or null connection info gives null.
            return info == null ? null : info.getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAndroidId(Context context) {
        try {
            // Any exception from the content resolver returns null instead of propagating.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 网络类型：WIFI为"10"，移动网络2G/3G/4G为"30"/"40"/"50"，其他移动网络为"20"，无网络为"0"
     */
    public static String getNT(Context context) {
        NetworkInfo info;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            info = null;
        }
        // A missing or not yet connected network counts as no network and gives "0".
        if (info == null || !info.isConnected()) {
            return NT_UNKNOWN;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NT_WIFI;
        }
        // Connected types other than Wi-Fi and mobile also report "0".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NT_UNKNOWN;
        }
        // The mobile subtype picks the generation, e.g. HSPA gives "40" and LTE gives "50". Any
        // subtype not listed gives "20".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NT_MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NT_MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NT_MOBILE_4G;
            default:
                return NT_MOBILE_UNKNOWN;
        }
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 屏幕分辨率，格式为"宽*高"，如"1080*1920"
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width and height follow the current orientation, so a device that reports "1080*1920" in
        // portrait reports "1920*1080" in landscape.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static int getVersionCode(Context context) {
        // Uses this app's own package name.
        return getVersionCode(context, context.getPackageName());
    }

    /**
     * 指定包的versionCode，未安装时返回-1
     */
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? -1 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        // Uses this app's own package name.
        return getVersionName(context, context.getPackageName());
    }

    /**
     * 指定包的versionName，未安装时返回空串
     */
    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Any exception, including NameNotFoundException, becomes null, which the version
            // getters turn into -1 or an empty string.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
