/*
 * Turns the lock screen on or off by pairing a saved enabled flag with starting or stopping the
 * lock service.
 */
package com.dalneno.corelib.lockscreen;

import android.content.Context;

import com.baidu.screenlock.LockAPI;
import com.dalneno.corelib.provider.LockPreferences;
import com.dalneno.sdk.lock.LockManager;

/**
 * 锁屏壁纸的开启和关闭
 */
public class LockScreenUtils {

    /**
     * 保存开启状态，满足锁屏条件时启动锁屏服务
     */
    public static void enableLockScreen(Context context) {
        // Enabling saves the flag before starting the service; disabling stops the service first
        // and saves the flag afterwards.
        LockPreferences.setLockEnabled(context, true);
        LockManager.startLockService(context);
    }

    /**
     * 停止锁屏服务并保存关闭状态
     */
    public static void disableLockScreen(Context context) {
        LockAPI.stopLockService(context);
        LockPreferences.setLockEnabled(context, false);
    }
}
