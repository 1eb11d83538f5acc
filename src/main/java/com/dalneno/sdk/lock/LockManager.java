/*
 * Decides whether the lock screen may run and starts the lock service when it may. isLockEnabled
 * reads a persisted lock mode and, while that mode is still undecided, checks the cached remote
 * config "LauncherNewBaseConfiguration" for the current channel. A match is written back as mode
 * 1, so it holds even if the config changes later. shouldLock adds three more checks: a stored
 * lock target, a Validator check on it, and the LockPreferences flag. initLockProcess and
 * applyForceLockBgRecreate both pass through shouldLock before they call LockAPI.
 */
package com.dalneno.sdk.lock;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.screenlock.LockAPI;
import com.baidu.screenlock.LockSDK;
import com.dalneno.corelib.util.ChannelUtil;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.common.AppPreferences;
import com.dalneno.corelib.util.Validator;
import com.dalneno.corelib.util.config.ConfigCache;
import com.dalneno.corelib.provider.LockPreferences;
import com.nd.hilauncherdev.kitset.util.LockProcessUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class LockManager {


    /**
     * 锁屏是否可用
     */
    public static boolean isLockEnabled(Context context) {
        // The mode is a latch: 0 means undecided and asks the config, 1 means forced on, 2 means
        // forced off, and any other value falls through to false.
        int lockMode = AppPreferences.getInstance(context).getLockMode();
        switch (lockMode) {
            case 0:
                ConfigCache.ConfigItem lockEnable = ConfigCache.getInstance().getConfig("LauncherNewBaseConfiguration");
                if (lockEnable != null) {
                    try {
                        String channelId = ChannelUtil.getChannel(AppContext.getContext());
                        JSONObject object = new JSONObject(lockEnable.content);
                        // The config must look like {"lock_enable":["all"]} or
                        // {"lock_enable":["c1"]}. The first enables every channel, and the second
                        // enables only a device whose channel is "c1". If the key is absent,
                        // optJSONArray returns null, the length call throws inside the try, and
                        // the result is false.
                        JSONArray array = object.optJSONArray("lock_enable");
                        for (int i = 0; i < array.length(); i++) {
                            String item = array.getString(i);
                            if ("all".equals(item)) {
                                // 开启后记录为开启状态，之后配置取消仍保持开启
                                AppPreferences.getInstance(context).setLockMode(1);
                                return true;
                            }
                            // An empty or null channel never matches a specific entry, so only
                            // "all" can enable such a device.
                            if (!TextUtils.isEmpty(channelId) && channelId.equals(item)) {
                                AppPreferences.getInstance(context).setLockMode(1);
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // No entry matched or parsing failed. The mode stays 0, so the next call reads
                    // the config again.
                    return false;
                }
                return false;
            case 1:
                return true;
            case 2:
                return false;
        }
        return false;
    }

    /**
     * 在锁屏进程中初始化锁屏SDK，并按需启动锁屏服务
     */
    public static void initLockProcess(Application application) {
        String processName = LockProcessUtil.getCurProcessName(application);
        // The SDK is initialised only in a process whose name contains "process.lock". The service
        // start on the next line runs in whatever process calls this, but only if shouldLock
        // allows it.
        if (!TextUtils.isEmpty(processName) && processName.contains("process.lock")) {
            LockSDK.getInstance(application).init();
        }
        LockManager.startLockService(application);
    }

    public static void startLockService(Context context) {
        if (shouldLock(context)) {
            LockAPI.startLockService(context);
        }

    }

    public static boolean shouldLock(Context context) {
        String lockPath = AppPreferences.getInstance(context).getLockTarget();
        // The checks short-circuit in order. isLockEnabled runs last because it may write the lock
        // mode, and it is skipped when no valid target is stored.
        return !TextUtils.isEmpty(lockPath)
                && Validator.isValid(lockPath)
                && LockPreferences.isLockEnabled(context)
                && LockManager.isLockEnabled(context);
    }

    public static void applyForceLockBgRecreate(Context context) {
        if(shouldLock(context)){
            LockAPI.applyForceLockBgRecreat(context);
        }
    }

}
