/*
 * Thin helpers on package data. The installed check delegates to AndroidPackageUtils, and the app
 * name is read as the PackageManager label of this app.
 */
package com.baidu.screenlock.core.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息工具
 */
public class ApkTools {

    public static boolean isApkInstalled(Context context, String packageName) {
        return AndroidPackageUtils.isPkgInstalled(context, packageName);
    }

    /**
     * 本应用的名称
     */
    public static String getApplicationName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            // Concatenating with an empty string turns the CharSequence label into a String.
            return "" + pm.getApplicationLabel(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, such as a missing package entry, gives an empty name.
        return "";
    }
}
