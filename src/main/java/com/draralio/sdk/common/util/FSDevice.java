/*
 * Static helpers, grouped in nested classes, that read device, network and app facts from Android
 * system services. The telephony, Wi-Fi and connectivity lookups catch Throwable and return "" or
 * 0, so a missing permission or a null service gives a neutral value instead of an exception.
 */
package com.draralio.sdk.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.draralio.sdk.YLInit;

/**
 * 设备、网络与应用信息
 */
public class FSDevice {

    public static class OS {

        public static String getModel() {
            return Build.MODEL;
        }

        public static String getBrand() {
            return Build.BRAND;
        }

        public static String getVersion() {
            return Build.VERSION.RELEASE;
        }

        public static String getAndroidID(Context context) {
            // Unlike the telephony and Wi-Fi helpers, this lookup has no try/catch, so exceptions
            // reach the caller.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    public static class Dev {

        /**
         * 设备 IMEI，没有权限或取不到时为 ""
         */
        @SuppressLint({"MissingPermission", "HardwareIds"})
        public static String getDeviceID(Context context) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // A missing TelephonyManager or a null id both end as ""; a SecurityException
                // thrown without the phone-state permission is caught below.
                String id = tm == null ? null : tm.getDeviceId();
                return id == null ? "" : id;
            } catch (Throwable e) {
                return "";
            }
        }
    }

    public static class Wifi {

        @SuppressLint({"MissingPermission", "HardwareIds"})
        public static String getMacAddress(Context context) {
            try {
                // The application context is used, so the WifiManager is not tied to an Activity.
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wm == null ? null : wm.getConnectionInfo();
                // A null connection info gives "", but a null MAC from getMacAddress is returned
                // as null.
                return info == null ? "" : info.getMacAddress();
            } catch (Throwable e) {
                return "";
            }
        }

        /**
         * 网络类型：0 无网络/未知，1 wifi，2 2G，3 3G，4 4G
         */
        @SuppressLint("MissingPermission")
        public static int getConnectType(Context context) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                // No active network, or one not yet connected, counts as 0.
                if (info == null || !info.isConnected()) {
                    return 0;
                }
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return 1;
                }
                // The four listed 2G subtypes give 2, LTE gives 4, and every other subtype,
                // including unknown ones, falls to 3; for example UMTS returns 3.
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return 2;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return 4;
                    default:
                        return 3;
                }
            } catch (Throwable e) {
                return 0;
            }
        }

        public static String getUserAgent(Context context) {
            // Taken from the http.agent system property; a missing property yields "".
            String ua = System.getProperty("http.agent");
            return ua == null ? "" : ua;
        }
    }

    public static class Network {

        /**
         * 运营商：0 未知，1 移动，2 联通，3 电信
         */
        public static int getTelecom(Context context) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // A null service or operator string gives 0; an empty or unlisted code falls
                // through to the final return 0.
                String op = tm == null ? null : tm.getSimOperator();
                if (op == null) {
                    return 0;
                }
                // Fixed operator code groups map to 1, 2 and 3 as the method comment lists.
                if (op.equals("46000") || op.equals("46002") || op.equals("46007")) {
                    return 1;
                } else if (op.equals("46001") || op.equals("46006")) {
                    return 2;
                } else if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
                    return 3;
                }
            } catch (Throwable e) {
                // 取不到按未知
            }
            return 0;
        }
    }

    public static class Client {

        /**
         * 接入方的 access key（YLInit 设置）
         */
        public static String getAccessKey() {
            // Delegates to YLInit, so it returns whatever key is set there at call time.
            return YLInit.getInstance().getAccessKey();
        }
    }

    public static class ApplicationInfos {

        public static String getPackageName(Context context) {
            return context.getPackageName();
        }

        public static String getCurrentVersionName(Context context) {
            try {
                // Flags 0 asks only for basic package info; a NameNotFoundException, any other
                // exception or a null versionName all yield "".
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return info.versionName == null ? "" : info.versionName;
            } catch (Exception e) {
                return "";
            }
        }
    }
}
