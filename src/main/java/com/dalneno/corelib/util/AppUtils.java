/*
 * Checks whether a package is installed by asking the package manager for its info.
 */
package com.dalneno.corelib.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用安装信息
 */
public class AppUtils {

    /**
     * 该包名的应用是否已安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // Null or empty names return false without querying the system.
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
