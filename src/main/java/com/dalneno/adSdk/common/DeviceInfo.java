/*
 * Static helpers that read identifiers, versions, locale and the WebView user agent of the current
 * device and app from Android platform APIs. Several of them catch failures and return a fallback
 * value instead of throwing. getOsVersion falls back to getSdkVersion, and getUserAgent also
 * writes its result to shared preferences.
 */
package com.dalneno.adSdk.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * 设备信息
 */
public class DeviceInfo {
    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        // Returned unchanged if the telephony lookup throws, for example when the phone-state
        // permission is missing.
        String imei = "unknown";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getOsVersion() {
        String version = null;
        try {
            version = android.os.Build.VERSION.RELEASE;
            // Only dotted numeric releases such as "8.1.0" are kept; an empty or non-numeric
            // release falls through to the API-level form below.
            if (TextUtils.isEmpty(version) || !version.matches("\\d+(\\.\\d+)*")) {
                version = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            version = null;
        }
        // Fallback example: with no usable release and SDK level 26 this returns "api-26".
        return version == null ? "api-" + getSdkVersion() : version;
    }

    public static String getAppVersion(Context context) {
        String ver = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_INSTRUMENTATION);
            ver = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ver;
    }

    public static int getSdkVersion() {
        // Default kept when the SDK string cannot be parsed as an integer.
        int sdkVersion = 7;
        try {
            sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdkVersion;
    }


    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    public static String getCountry(Context context) {
        Resources r = context.getResources();
        Configuration conf = r.getConfiguration();
        // Country code of the configuration's primary locale; it may be empty when the locale has
        // no region.
        return conf.locale.getCountry();
    }


    public static String getUserAgent(Context context) {
        String userAgent = "";
        try {
            WebView webView;
            // A WebView is created only to read its default user agent; if construction throws,
            // the empty string set above is returned and nothing is stored.
            webView = new WebView(context);
            if (webView != null) {
                userAgent = webView.getSettings().getUserAgentString();
            } else {
                userAgent = "";
            }
            //将useragent保存到sp
            SharedPreferences sp = context.getSharedPreferences("DeviceParams", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("web-useragent", userAgent);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userAgent;
    }
}
