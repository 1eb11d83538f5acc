/*
 * Listens for the system broadcast that closes system dialogs and branches on its "reason" extra.
 * For the home key and recent apps reasons, it calls startLocker only while the static isActive
 * flag is true. setActive changes that flag and broadcasts the new lock state through
 * HomeKeyHelperUtil, using the application context from LockCommonGlobal.
 */
package com.baidu.screenlock.core.lock.lockcore.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.screenlock.core.common.constants.LockCommonGlobal;
import com.baidu.screenlock.core.common.util.AndroidPackageUtils;

/**
 * 监听系统关闭对话框广播（Home键、最近任务键等），根据广播的原因做相应的处理
 */
public class SystemKeyReceiver extends BroadcastReceiver {

    public static final String TAG = SystemKeyReceiver.class.getSimpleName();
    /**
     * Public and static, so it is shared across the process. Assigning it directly skips the state
     * broadcast that setActive sends.
     */
    public static boolean isActive = false;	// 标记当前锁屏是否激活

    final String SYSTEM_DIALOG_REASON_KEY = "reason";
    final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
    final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    public static boolean isActive() {
        return isActive;
    }

    /**
     * The broadcast goes out on every call, even when the value is unchanged.
     */
    public static void setActive(boolean active) {
        isActive = active;
        // 锁屏状态改变广播
        HomeKeyHelperUtil.sendLockStateBroadcast(LockCommonGlobal.getApplicationContext(), isActive);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            // The reason extra can be absent; when it is null, no branch runs.
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);

            if (reason != null) {
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    if (isActive) {
                        startLocker(context);
                    }
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                    if (isActive) {
                        startLocker(context);
                    }
                } else if (SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS.equals(reason)) {
                }
            }
        }
    }

    private void startLocker(Context context) {
    }

    private boolean checkHomePlugin(Context context) {
        return (AndroidPackageUtils.isPkgInstalled(context, "com.baidu.screenlock.homeplugin")
                && "com.baidu.screenlock.homeplugin".equals(HomeKeyHelperUtil.getLauncherPkgName(context)))
                || (AndroidPackageUtils.isPkgInstalled(context, "com.nd.android.pandahome2")
                && "com.nd.android.pandahome2".equals(HomeKeyHelperUtil.getLauncherPkgName(context)));
    }

}
