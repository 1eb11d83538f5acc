/*
 * Checks runtime permission grants and opens the app's system details page so the user can grant a
 * permission by hand.
 */
package com.dalneno.corelib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 运行时权限
 */
public class RuntimePermissionUtil {

    /**
     * 是否已获得该权限；6.0以下安装即授予，总是true
     */
    public static boolean hasPermission(Context context, String permission) {
        // Below 6.0 permissions are granted at install and Context.checkSelfPermission does not
        // exist, so the version check must come first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 打开该应用的系统详情设置页，供用户手动授权
     */
    public static void openAppDetailSettings(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A Uri of the form package:<name> selects which app's page opens; the launch goes through
        // startActivitySafely, so a missing settings screen is only printed.
        intent.setData(Uri.fromParts("package", packageName, null));
        IntentUtils.startActivitySafely(context, intent);
    }
}
