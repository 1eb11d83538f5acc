/*
 * Performs one-time startup of the lock-screen component for a host Application. The singleton
 * keeps the Application, and init sets the shared global context, registers components, refreshes
 * stored settings when the version changes, and may start the lock service. When initConfig sees a
 * version name that has not run before, it calls doForNewVersion. That method resets the crash
 * counters, applies new-user defaults when no version list was stored yet, and copies recommended
 * themes on a worker thread. The defaults include a background task that gathers dialer and
 * messaging activities, drops excluded packages and saves the rest through parsorAppsString.
 * getInstance must be called with an Application before init.
 */
package com.baidu.screenlock;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.notification.NotificationMgr;
import com.baidu.passwordlock.notification.NotificationUtil;
import com.baidu.screenlock.analytics.HiTMAnalytics;
import com.baidu.screenlock.core.common.constants.CommonPaths;
import com.baidu.screenlock.core.common.constants.LockCommonGlobal;
import com.baidu.screenlock.core.common.manager.Logger;
import com.baidu.screenlock.core.lock.lockcore.manager.ConfigHelper;
import com.baidu.screenlock.core.lock.lockcore.manager.LockBackgroundManager;
import com.baidu.screenlock.core.lock.lockcore.manager.LockControl;
import com.baidu.screenlock.core.lock.settings.NetConfigManager;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.core.lock.utils.ChannelUtil;
import com.baidu.screenlock.core.lock.widget.Ios8DateView;
import com.baidu.screenlock.floatlock.service.ThemeApplyService;
import com.baidu.screenlock.lockcore.service.LockService;
import com.baidu.screenlock.lockcore.service.LockerMgr;
import com.baidu.screenlock.register.LockerManifest;
import com.baidu.screenlock.settings.feedback.SendError;
import com.baidu.screenlock.theme.CopyRecommendTheme;
import com.baidu.screenlock.util.BranchUtil;
import com.baidu.screenlock.util.LockUtil;
import com.nd.hilauncherdev.kitset.util.LockProcessUtil;
import com.nd.hilauncherdev.kitset.util.LockStringUtil;
import com.nd.hilauncherdev.kitset.util.LockTelephoneTool;
import com.nd.hilauncherdev.kitset.util.LockTelephoneUtil;
import com.nd.hilauncherdev.kitset.util.LockThreadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LockSDK {
    public static final String LOCKAPP_VERSIONNAME = "10.17";

    private static LockSDK instance = null;
    private Application application = null;
    private static boolean hasInit = false;

    private LockSDK(Application application) {
        this.application = application;
    }

    /**
     * Only the first call creates the instance, so the first Application passed is kept and the
     * argument of every later call is ignored.
     */
    public static LockSDK getInstance(Application application){
        if(instance == null){
            instance = new LockSDK(application);
        }
        return instance;
    }

    public Application getApplicationContext() {
        return application;
    }

    /**
     * Starts the lock service if the stored setting enables it, and skips the overseas analytics
     * setup.
     */
    public void init() {
        init(true, false);
    }

    /**
     * Passing startLockService as false also writes the stored open-lock setting as off, so the
     * lock stays disabled on later starts until something turns it back on. isOverSea only decides
     * whether HiTMAnalytics is initialised.
     */
    public void init(boolean startLockService, boolean isOverSea) {
        // hasInit is static and is set before any step runs, so a second call in the same process
        // does nothing, even if a step failed the first time.
        if (!hasInit) {
            hasInit = true;

            Log.d("LockApplication", "onCreate...  process: "
                + LockProcessUtil.getCurProcessName(getApplicationContext()));
            // Any exception in this block is only logged, and the analytics, background and
            // network steps below still run.
            try {
                // The global context is set before the other steps because later code reads it
                // through LockCommonGlobal, as doForNewUserOneTime does for the night-mode
                // setting.
                LockCommonGlobal.setApplicationContext(getApplicationContext());
                LockerManifest.register(getApplicationContext());

                initConfig(); // update config cache

                LockUtil.initLockDir(); // first make dir

                NotificationMgr.getInstance(getApplicationContext());
                if (startLockService) {
                    // The service starts only when the stored setting has the lock turned on.
                    if (SettingsConfig.getInstance(getApplicationContext())
                        .getOpenLock()) {
                        LockerMgr.tryToStartService(getApplicationContext());
                    }
                } else {
                    SettingsConfig.getInstance(getApplicationContext())
                        .setOpenLock(false);
                }

            } catch (Exception e) {
                Log.d("LockApplication", e.toString());
            }

            if (isOverSea) {
                HiTMAnalytics.init(getApplicationContext());
            }


            Logger.logStart();

            try {
                // Only the singleton is created here; a failure is printed and does not stop init.
                LockBackgroundManager.getInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            BranchUtil.setupAnalytics(getApplicationContext());

            // Network configs are fetched only on builds that are not SEM, only when
            // isFirstLoadNetHwImg reports true, and only while WiFi is enabled.
            if (!BranchUtil.isSEM(getApplicationContext())) {
                if (NetConfigManager.isFirstLoadNetHwImg(
                    getApplicationContext())) {
                    // 只在WIFI下自动更新
                    if (LockTelephoneTool.isWifiEnable(getApplicationContext())) {
                        NetConfigManager.updateNetConfigs(getApplicationContext());
                    }
                }
            }
            // 设置动态锁屏联网下载第一次使用提示
            LockAPI.initSetFirstNetDay(getApplicationContext());
        }

    }

    private void initVersionUpdate() {
        String lostBaseDir = CommonPaths.BASE_DIR;
    }

    private void initConfig() {
        try {
            initVersionUpdate();
            // doForNewVersion runs before the version name is stored, because it tells a new user
            // from an upgrade by checking whether the stored version list is still empty.
            String cunrrentVersionName = LockTelephoneUtil.getVersionName(getApplicationContext());
            if (SettingsConfig.getInstance(getApplicationContext()).isFirstInstallVersionName(cunrrentVersionName)) {
                doForNewVersion();
                SettingsConfig.getInstance(getApplicationContext()).setVersionNameList(cunrrentVersionName);
                SettingsConfig.getInstance(getApplicationContext()).setLastVersionCode(LockTelephoneUtil.getVersionCode(getApplicationContext()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doForNewVersion() {
        SendError.clearTodayCrash(getApplicationContext());
        SettingsConfig.getInstance(getApplicationContext()).setSendErrorMailTimeCount(0);
        SettingsConfig.getInstance(getApplicationContext()).setCrashVersionCount(0);
        // An empty stored version-name list means no earlier version has run, so new-user defaults
        // apply; otherwise the upgrade method runs, and its body is empty.
        if (LockStringUtil.isEmpty(SettingsConfig.getInstance(getApplicationContext()).getVersionNameList())) {
            doForNewUserOneTime();
        } else {
            doForOldUserOneTime();
        }
        // The theme copy runs on a worker thread, so doForNewVersion returns before the themes
        // exist; copyRecommTheme sends the refresh broadcast only after the copy finishes.
        copyRecommTheme();

        NotificationUtil.addAdaptionLists(getApplicationContext());
    }

    private void copyRecommTheme() {
        LockThreadUtil.executeMore(new Runnable() {
            @Override
            public void run() {
                CopyRecommendTheme.copyTheme(getApplicationContext());
                ThemeApplyService.sendRefrashBroadcast(getApplicationContext());
            }
        });
    }

    /**
     * Writes first-run defaults into SettingsConfig in order, so a later line can override an
     * earlier one, as the manufacturer check does for the float lock.
     */
    private void doForNewUserOneTime() {
        SettingsConfig.getInstance(getApplicationContext()).setLockToneType(
            getApplicationContext().getString(R.string.lock_s_settings_default_clear_lock_tone));
        SettingsConfig.getInstance(getApplicationContext()).setOffScreenSound(true);
        SettingsConfig.getInstance(getApplicationContext()).setString(ConfigHelper.CURRENT_WALLPAPER_PATH, LockUtil.BASE_DIR + "/HelloKitty_201412101/");
        SettingsConfig.getInstance(getApplicationContext()).setInt("wallpaperSkinType", 4);
        SettingsConfig.getInstance(getApplicationContext()).setUnlockVibrate(false);
        SettingsConfig.getInstance(getApplicationContext()).setSettingsOpenFloatLock(true);
        SettingsConfig.getInstance(getApplicationContext()).setSettingsOpenLatestStyle(true);
        SettingsConfig.getInstance(getApplicationContext()).setSettingsIsSwitchForLastestStyle(false);
        SettingsConfig.getInstance(getApplicationContext()).setScreenOnAnimOpened(false);
        // Prepending an empty string turns a null manufacturer into the text "null", so contains
        // does not throw.
        if (("" + Build.MANUFACTURER).contains("Xiaomi")) {
            // 小米机型默认关闭悬浮锁
            SettingsConfig.getInstance(getApplicationContext()).setSettingsOpenFloatLock(false);
        }
        // The receiver list is built only if no earlier run marked it initialised. The task sets
        // that flag in its finally block even when building fails, so a failed build is not
        // retried.
        if (!SettingsConfig.getInstance(getApplicationContext()).isNotificationReceiverInited()) {
            setDefaultNotificationReceiver();
        }

        LockerMgr.setDefaultIOS8Lock(getApplicationContext());
        SettingsConfig.getInstance(getApplicationContext()).setDateGravity(Ios8DateView.DateGravity.CENTER);
        if (ChannelUtil.isChannelForNewUserInstruction(getApplicationContext())) {
            SettingsConfig.getInstance(getApplicationContext()).setNeedInstruction(true);
        }
        // Reads the current notification theme and stores its description back as the setting
        // value.
        SettingsConfig.getInstance(getApplicationContext()).setNotificationTheme(
            SettingsConfig.getInstance(getApplicationContext()).getNotificationTheme().getDescription(getApplicationContext()));
        if (LockService.isUp21AndAndroidSystemPwd(getApplicationContext())) {
            SettingsConfig.getInstance(getApplicationContext()).setNotificationSystemLockCloseHit(true);
        }
        SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).setNightMode(false);
        SettingsConfig.getInstance(getApplicationContext()).setSettingsSwitchNotificationDisable(false);
    }

    private void setDefaultNotificationReceiver() {
        // Runs off the calling thread, so init can return before the notification receiver setting
        // is written.
        LockThreadUtil.executeMore(new Runnable() {

            @Override
            public void run() {
                try {
                    List<ResolveInfo> infos = new ArrayList<ResolveInfo>();
                    // 电话
                    Intent phonIntent = new Intent(Intent.ACTION_DIAL);
                    // Dialer activities are added first, then messaging activities; filterAndAdd
                    // skips an activity whose package is already in the list.
                    filterAndAdd(infos, LockControl.getResolveInfoByIntent(getApplicationContext(), phonIntent));
                    // 短信
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                    smsIntent.putExtra("sms_body", "The SMS text");
                    smsIntent.setType("vnd.android-dir/mms-sms");
                    filterAndAdd(infos, LockControl.getResolveInfoByIntent(getApplicationContext(), smsIntent));
                    // If reading the exclude list fails, the exception is swallowed and every
                    // collected activity is kept.
                    try {
                        // filter exclude app
                        String[] excludeApp = getApplicationContext().getResources().getStringArray(R.array.EXCLUDE_APP);
                        // Walking from the end lets remove(i) run without shifting entries not yet
                        // checked, and the inner break stops at the first match. Example: with
                        // three entries and the middle one excluded, i=2 is kept, i=1 is removed,
                        // then i=0 is checked.
                        for (int i = infos.size() - 1; i >= 0; i--) {
                            int length = excludeApp.length;
                            for (int j = 0; j < length; j++) {
                                if (("" + excludeApp[j]).equals(infos.get(i).activityInfo.packageName)) {
                                    infos.remove(i);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    // parsor to String
                    String appString = parsorAppsString(getApplicationContext(), infos, NotificationUtil.getDefaultFilterApp());
                    SettingsConfig.getInstance(getApplicationContext()).setNotificationReceiver(appString);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    SettingsConfig.getInstance(getApplicationContext()).setNotificationReceiverInited(true);
                }
            }

            // Adds each src entry unless its package has no launch intent or a dest entry already
            // has the same package name. Dest entries with a null package name are passed over.
            // When dest is empty the inner loop does not run, so the entry is added without either
            // check.
            private void filterAndAdd(List<ResolveInfo> dest, List<ResolveInfo> src) {
                for (ResolveInfo info : src) {
                    boolean finded = false;
                    for (ResolveInfo info2 : dest) {
                        try {
                            Intent launchIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(info.activityInfo.packageName);
                            if (launchIntent != null && info2.activityInfo.packageName == null) {
                                continue;
                            }
                            if (launchIntent == null || info2.activityInfo.packageName.equals(info.activityInfo.packageName)) { // 无启动入口或已有同包名时不再添加

                                finded = true;
                                break;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!finded) {
                        dest.add(info);
                    }
                }
            }
        });

    }

    /**
     * Writes each activity as packageName,className followed by "|", then each map entry as
     * key,value followed by "|". Example: an activity with package p and class p.A plus the map
     * entry q=q.B give "p,p.A|q,q.B|". A null list returns an empty string and the map is ignored;
     * an activity whose fields throw is skipped whole.
     */
    public String parsorAppsString(Context context, List<ResolveInfo> infos, Map<String, String> others) {

        if (infos == null) {
            return "";
        } else {
            StringBuffer buffer = new StringBuffer();
            for (ResolveInfo info : infos) {
                try {
                    buffer.append(info.activityInfo.packageName + "," + info.activityInfo.name + "|");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (others != null) {
                for (Map.Entry<String, String> app : others.entrySet()) {
                    buffer.append(app.getKey() + "," + app.getValue() + "|");
                }
            }
            return buffer.toString();
        }
    }

    /**
     * 上次版本号不为空，至少使用过一次包运行过的
     */
    private void doForOldUserOneTime() {

    }
}
