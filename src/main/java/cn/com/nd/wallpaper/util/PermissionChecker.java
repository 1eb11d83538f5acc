/*
 * Reports whether the app holds a given permission.
 */
package cn.com.nd.wallpaper.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 系统权限检测器
 */
public class PermissionChecker {
    public static boolean hasPermission(Context context,String permissionName) {
        // Below API level 23 permissions are granted at install time, so true is returned without
        // asking.
        if (Build.VERSION.SDK_INT >= 23) {
            return context.checkSelfPermission(permissionName) ==
                    PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }

    }
}
