/*
 * Answers network and device questions. Connectivity and Wi-Fi state come from the
 * ConnectivityManager's active network or from the WifiManager. Manufacturer checks compare a
 * lowercased Build.MANUFACTURER against a fixed substring. Exceptions from the connectivity and
 * Wi-Fi lookups are printed and reported as false.
 */
package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.Locale;

/**
 * 网络状态与机型判断
 */
public class LockTelephoneTool {

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前是否通过WIFI连网
     */
    public static boolean isWifiEnable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // True only when Wi-Fi is the active, connected network, so a Wi-Fi radio that is switched
        // on while mobile data is active returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * WIFI开关是否打开(不论是否已连接)
     */
    public static boolean isWifiOpenEnable(Context context) {
        try {
            // The WifiManager is looked up from the application context.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm != null && wm.isWifiEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * OPPO的Android 4.2机型
     */
    public static boolean isOppo_42() {
        // Prefix match on the release, so any 4.2.x release counts.
        return manufacturerContains("oppo") && Build.VERSION.RELEASE != null
                && Build.VERSION.RELEASE.startsWith("4.2");
    }

    /**
     * 夏新N79(Android 2.3.5)
     */
    public static boolean isAmoiN79_235() {
        // All three conditions must hold; the model check is case-insensitive and the release must
        // equal "2.3.5" exactly.
        return manufacturerContains("amoi") && Build.MODEL != null
                && Build.MODEL.toUpperCase(Locale.US).contains("N79")
                && "2.3.5".equals(Build.VERSION.RELEASE);
    }

    public static boolean isLenovoPhone() {
        return manufacturerContains("lenovo");
    }

    public static boolean isMotorolaPhone() {
        return manufacturerContains("motorola");
    }

    private static boolean manufacturerContains(String name) {
        // Substring match, case-insensitive with a fixed locale; a null manufacturer gives false.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase(Locale.US).contains(name);
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing service gives null, and so does any exception from the lookup, which is
            // printed.
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
