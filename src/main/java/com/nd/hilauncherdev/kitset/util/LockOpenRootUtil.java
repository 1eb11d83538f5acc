/*
 * Reports root when an su binary exists at any of a fixed list of paths, and combines that check
 * with a lookup for one specific installed package.
 */
package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * ROOT状态检测
 */
public class LockOpenRootUtil {

    /** 常见的su所在位置 */
    private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su" };

    /** 熊猫(91助手)的授权管理程序包名 */
    private static final String PANDA_SHELL_PACKAGE = "com.dragon.android.pandaspace";

    /**
     * 手机是否已ROOT(存在su程序)
     */
    public static boolean hasRootPermission() {
        // Only file existence is checked; the su binary is never run.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否已ROOT且安装了熊猫授权管理
     */
    public static boolean IsPandaShellSuper(Context context) {
        if (!hasRootPermission()) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, and
            // that maps to false.
            context.getPackageManager().getPackageInfo(PANDA_SHELL_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
