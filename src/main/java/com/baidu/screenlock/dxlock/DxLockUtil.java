/*
 * Records which lock-screen package is selected for the launcher package held in DX_LAUNCHER_PKG.
 * It announces the choice by broadcast and can start that package's lock service. The same
 * settings key, "settings_config_dx_lock_pkg", is written by openOrCloseLockScreen and read by the
 * two query methods. LOCK_SCREEN_NO_PKG_NAME marks that no lock package is set.
 */
package com.baidu.screenlock.dxlock;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.baidu.screenlock.core.common.util.AndroidPackageUtils;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;

public class DxLockUtil {

    public static final String ACTION_OPEN_CLOSE_LOCKSCREEN_V2_0 = "dianxinos.intent.action.ACTION_OPEN_CLOSE_LOCKSCREEN_For_lockscreen";
    public static final String EXTRA_IS_OPEN_THIS_LOCKSCREEN = "is_open_this_lockscreen";
    public static final String EXTRA_PACKAGENAME = "packageName";
    public static final String LOCK_SCREEN_SERVICE_NAME = ".LockScreenService";
    public static final String LOCK_SCREEN_NO_PKG_NAME = "no_lock_screen";
    public static final String DX_LAUNCHER_PKG = "com.dianxinos.dxhome";

    /**
     * A null packageName is stored and broadcast as LOCK_SCREEN_NO_PKG_NAME. The broadcast's extra
     * EXTRA_IS_OPEN_THIS_LOCKSCREEN is always true.
     */
    public static void openOrCloseLockScreen(Context context, String packageName, boolean isOpen) {
        if (packageName != null){
            SettingsConfig.getInstance(context).setString(
                    "settings_config_dx_lock_pkg", packageName + "");
        } else {
            SettingsConfig.getInstance(context).setString(
                    "settings_config_dx_lock_pkg",LOCK_SCREEN_NO_PKG_NAME);
        }
        if (packageName == null) {
            packageName = LOCK_SCREEN_NO_PKG_NAME;
        }
        Intent intent = new Intent(ACTION_OPEN_CLOSE_LOCKSCREEN_V2_0);
        intent.putExtra(EXTRA_IS_OPEN_THIS_LOCKSCREEN, true);
        intent.putExtra(EXTRA_PACKAGENAME, packageName);
        context.sendBroadcast(intent);
        // On API 14 and up, a real package gets its service started by the conventional class
        // name. For example, "a.b" starts "a.b.LockScreenService". Any exception from
        // startService, such as a missing service, is swallowed.
        if (Build.VERSION.SDK_INT >= 14 && !LOCK_SCREEN_NO_PKG_NAME.equals(packageName)){
            try {
                Intent serviceIntent = new Intent();
                serviceIntent.setClassName(packageName, packageName + LOCK_SCREEN_SERVICE_NAME);
                context.startService(serviceIntent);
            } catch (Exception ignore){
            }
        }
    }

    /**
     * DX 锁屏是否已打开
     */
    public static boolean checkDxLockScreenOpen(Context context){
        // Returns true only when the launcher package is installed and the stored lock package is
        // non-empty, not the sentinel, and also installed.
        boolean result = false;
        if (AndroidPackageUtils.isPkgInstalled(context, DX_LAUNCHER_PKG)){
            String lockPkg = SettingsConfig.getInstance(context).getString("settings_config_dx_lock_pkg", LOCK_SCREEN_NO_PKG_NAME);
            if (lockPkg != null && !"".equals(lockPkg) && !LOCK_SCREEN_NO_PKG_NAME.equals(lockPkg)){
                result = AndroidPackageUtils.isPkgInstalled(context, lockPkg);
            }
        }
        return result;
    }

    /**
     * DX 桌面的锁屏pkg
     */
    public static String getDxLockSceenPkgName(Context context){
        // Returns the stored value, or the sentinel if nothing was ever stored.
        return SettingsConfig.getInstance(context).getString("settings_config_dx_lock_pkg", LOCK_SCREEN_NO_PKG_NAME);
    }
}
