/*
 * Collects connectivity state, device identifiers, version and screen data used as common request
 * parameters. Each identifier getter turns a missing service, a null value or any exception into
 * the empty string, so none of them returns null. getNetworkState folds the active network into
 * one integer code and delegates mobile subtypes to getMobileGeneration; DeviceUtils embeds this
 * code in its device summary.
 */
package com.dalneno.corelib.util;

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

import com.dalneno.corelib.app.AppContext;

/**
 * 网络状态与设备、版本信息（用于请求的公共参数）
 */
public class NetworkUtil {

    /** getNetworkState：无网络 */
    private static final int STATE_NONE = 0;
    /** getNetworkState：其它已连接网络（以太网等） */
    private static final int STATE_OTHER = 5;
    /** getNetworkState：WIFI */
    private static final int STATE_WIFI = 10;

    /**
     * 网络是否可用（当前活动网络已连接）
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context yields false rather than throwing.
        if (context == null) {
            return false;
        }
        try {
            // Any exception here, such as one from a missing network-state permission, is printed
            // and treated as no network.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // isConnected is required as well as a non-null info, so a network that is still
            // connecting or is disconnected counts as unavailable.
            return info != null && info.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 网络状态码：0无网络，1~4移动网络（1未知、2为2G、3为3G、4为4G），5其它网络，10为WIFI
     */
    public static int getNetworkState(Context context) {
        // Codes 1 to 4 come from getMobileGeneration and never collide with 0, 5 or 10.
        if (context == null) {
            return STATE_NONE;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return STATE_NONE;
            }
            // WIFI is tested before mobile; a connected type that is neither, such as Ethernet,
            // falls through to 5.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return STATE_WIFI;
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The subtype decides the code: NETWORK_TYPE_LTE gives 4 and NETWORK_TYPE_HSPA
                // gives 3.
                return getMobileGeneration(info.getSubtype());
            }
            return STATE_OTHER;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return STATE_NONE;
    }

    /**
     * 移动网络代数：2、3、4，无法判断时为1
     */
    private static int getMobileGeneration(int subtype) {
        // Any subtype not listed, including NETWORK_TYPE_UNKNOWN, reaches default and returns 1.
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                return 1;
        }
    }

    /**
     * 设备IMEI，取不到（无权限等）时返回空串
     */
    public static String getImei(Context context) {
        // Any exception, such as a SecurityException when the caller lacks the needed permission,
        // becomes the empty string, as does a null id.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 本应用的版本名
     */
    public static String getSoftVersion(Context context) {
        // Looks up its own package, so the empty string appears only when the version name is null
        // or the lookup fails.
        return getVersionInfo(context, context.getPackageName());
    }

    /**
     * 指定包的版本名，未安装时返回空串
     */
    public static String getVersionInfo(Context context, String packageName) {
        // Catches every Exception, so an uninstalled package (NameNotFoundException) and a null
        // version name both give the empty string.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 系统版本，如 9
     */
    public static String getOsVersion() {
        // A user-visible release string such as "9", not the API level; getSdkInt is the value to
        // compare numerically.
        return Build.VERSION.RELEASE;
    }

    /**
     * 系统API级别
     */
    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 机型
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 厂商
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 是否三星手机
     */
    public static boolean isSamsung() {
        // Compares case-insensitively, so "Samsung" and "SAMSUNG" both match.
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * SIM卡运营商代码（MCC+MNC），取不到时返回空串
     */
    public static String getSimCarrier() {
        // Unlike the other getters it takes no Context and reads AppContext.getContext(); for a
        // SIM with MCC 460 and MNC 00 the result is "46000".
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm == null ? null : tm.getSimOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 屏幕分辨率 {宽, 高}
     */
    public static int[] getScreenSize(Context context) {
        // Index 0 is the width and index 1 the height, both in pixels from the current display
        // metrics.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 屏幕密度
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * ANDROID_ID，取不到时返回空串
     */
    public static String getAndroidId(Context context) {
        try {
            // Read from secure settings; a null value or any exception gives the empty string.
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * WIFI网卡MAC地址，取不到时返回空串
     */
    public static String getMacAddress(Context context) {
        try {
            // Gets WifiManager from the application context rather than the given one; a null
            // manager, connection info or address each yield the empty string.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }
}
