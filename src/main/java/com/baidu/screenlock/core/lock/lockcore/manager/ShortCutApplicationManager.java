/*
 * Turns a ShortCutType into an action such as starting an app, opening a settings screen, setting
 * or sharing the lock image, or toggling the flash light, and reports what it launched as a list
 * of ShortCutBaseInfo entries. startShortCutApplication is the central switch, and each handler
 * usually builds an Intent, starts it through LockSystemUtil.startActivitySafely and then asks
 * LockControl.getPackageInfoByIntent which packages and activities handle it.
 * safeToStartShortCutApplication sends the type's name to ShortCutActivity under
 * EXTRAS_SHORTCU_TTYPE, the same key startShortCutApplicationFromActivity reads back before it
 * runs the switch and broadcasts the result under ACTION_START_SHORTCUT. The startNotificationSet,
 * startUsageStats, startFloatSet and startApplicationDetails helpers open permission or settings
 * pages and return a package and activity pair instead of a list.
 */
package com.baidu.screenlock.core.lock.lockcore.manager;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.AlarmClock;
import android.provider.CallLog;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.Toast;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.notification.NotificationMgr;
import com.baidu.passwordlock.theme.WallPaperLoader;
import com.baidu.passwordlock.util.CharLockShareUtils;
import com.baidu.screenlock.adaptation.util.AdaptationPackageUtil;
import com.baidu.screenlock.analytics.HiAnalytics;
import com.baidu.screenlock.core.common.pushmsg.PushInfo;
import com.baidu.screenlock.core.common.pushmsg.PushManager;
import com.baidu.screenlock.core.lock.activity.FlashLightActivity;
import com.baidu.screenlock.core.lock.activity.ShortCutActivity;
import com.baidu.screenlock.core.lock.switchproxy.SwitchProxy;
import com.nd.hilauncherdev.kitset.util.LockFileUtil;
import com.nd.hilauncherdev.kitset.util.LockSystemUtil;
import com.nd.hilauncherdev.kitset.util.LockThreadUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 快捷方式相关类集合
 *
 */
public class ShortCutApplicationManager {

    /**
     * Broadcast action sent by startShortCutApplicationFromActivity once a handler has run; the
     * launched-app list travels under EXTRAS_SHORTCUT_INFOS.
     */
    public static final String ACTION_START_SHORTCUT = "Action_StartShortCutApplication";
    /**
     * Extra key for the ArrayList of ShortCutBaseInfo, which may be null for handlers that return
     * null.
     */
    public static final String EXTRAS_SHORTCUT_INFOS = "EXTRA_PACKAGE_SHORTCUT";
    public static final String EXTRAS_SHORTCU_WEATHER_LOCATION = "location";
    public static final String EXTRAS_SHORTCU_WEATHER_DETAIL = "detail";
    public static final String EXTRAS_SHORTCU_WEATHER = "weathertype";
    /**
     * Extra key holding a ShortCutType constant's name; safeToStartShortCutApplication writes it
     * and startShortCutApplicationFromActivity parses it with Enum.valueOf.
     */
    public static final String EXTRAS_SHORTCU_TTYPE = "shortcuttype";
    /**
     * Key of a long id that startNotification passes to NotificationMgr.openNotification; the
     * value -1 means nothing is opened.
     */
    public static final String EXTRAS_SHORTCU_NOTIFICATION_PENDINGINTENT = "pendingintent";
    /**
     * Key of a serialized ShortCutBaseInfo list that startNotification returns as the result.
     */
    public static final String EXTRAS_SHORTCU_NOTIFICATION_BASEINFOS = "notification_baseinfos";
    public static final String EXTRAS_SHORTCU_NOTIFICATION_PKGNAME = "pkgname";

    /**
     * Package and class used by startApplicationDetails below API 9; adaptMI reuses the package
     * with a different class.
     */
    private static final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
    private static final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
    /**
     * Extra name for the package when SDK_INT is exactly 8.
     */
    private static final String APP_PKG_NAME_22 = "pkg";
    /**
     * Extra name for the package when SDK_INT is below 8.
     */
    private static final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";
    /**
     * URI scheme passed to Uri.fromParts in adaptMI, giving a URI of the form package:<this app's
     * package>.
     */
    private static final String SCHEME = "package";

    /**
     * The constant names travel as strings through intent extras and are parsed with Enum.valueOf,
     * so renaming a constant breaks senders that still use the old name. NONE and WEATHER have no
     * case in startShortCutApplication, so they produce a null result.
     */
    public enum ShortCutType {
        NONE,
        FLASHLIGHT,

        /**
         * 启动设置界面
         */
        HOMESETTINGS,

        /**
         * 设置向导界面
         */
        GUIDDIALOG,

        /**
         * 壁纸设置界面
         */
        WALLPAPER_SETTING,

        /**
         * 分享壁纸
         */
        SHARE_WALLPAPER,

        /**
         * 设置桌面壁纸
         */
        SET_DES_WALLPAPER,

        /**
         * 流量
         */
        NETWORK,

        /**
         * 飞行模式
         */
        AIRPLANE,

        /**
         * 录音机
         */
        RECORDER,

        /**
         * 计算器
         */
        CACULATOR,

        /**
         * 闹钟
         */
        ALARM,

        /**
         * 相机
         */
        CAMERA,

        /**
         * 短信
         */
        MISS_SMS,

        /**
         * 未接电话
         */
        MISS_CALL,

        NOTIFICATION,
        /**
         * Handled in two steps: openPushInfo runs first, then startExpandedView_Zero runs on the
         * same bundle.
         */
        PUSH_INFO,

        WEATHER,
        /**
         * 钱包锁切换
         */
        MONEY_LOCK_SWITCH,

        /**
         * Reads the "phoneNumber" string from the bundle and opens the dialer with it.
         */
        OPEN_DIAL,

        /**
         * Reads the "PackageName" string from the bundle and starts that package's launcher
         * activity.
         */
        START_APPLICATION,

        /**
         * Reads a Parcelable Intent under "intent" and starts it only if it passes
         * isLaunchableIntent.
         */
        EXPANDEDVIEW_ZERO,

        /**
         * Produces an empty list and starts nothing.
         */
        CARD_PERMISSION_GUIDE,
        /**
         * 打开拨号盘引导手动开启权限
         */
        WEB_TEL_PERMISSION_GUIDE,

        /**
         * 小米智能家居
         */
        MIUI_SMART_HOME,

        /**
         * web 调用系统默认浏览器
         */
        WEB_START_INTENT
    }


    /**
     * Returns false when the bundle is null, or when the type string is null or empty. Otherwise
     * it runs the handler, broadcasts the handler's list (even a null one) and returns true. A
     * type string that names no constant makes Enum.valueOf throw IllegalArgumentException, and
     * that exception is not caught here.
     */
    public static boolean startShortCutApplicationFromActivity(Context context, Bundle bundle) {
        if (bundle == null) {
            return Boolean.FALSE;
        }

        String typeStr = bundle.getString(EXTRAS_SHORTCU_TTYPE);
        boolean result = false;
        if (typeStr != null && !typeStr.equals("")) {
            // Enum.valueOf never returns null, so it either yields a constant or throws.
            ShortCutType shortCutType = Enum.valueOf(ShortCutType.class, typeStr);
            if (shortCutType != null) {
                ArrayList<ShortCutBaseInfo> baseInfos = startShortCutApplication(context, shortCutType, bundle);
                // The broadcast is sent after the handler has already tried its launch, so
                // receivers learn what was started and not what is about to start.
                Intent intent = new Intent(ACTION_START_SHORTCUT);
                intent.putExtra(EXTRAS_SHORTCUT_INFOS, baseInfos);
                context.sendBroadcast(intent);
                result = true;
            }
        }

        return result;
    }

    /**
     * Routes the shortcut through ShortCutActivity, adding FLAG_ACTIVITY_NEW_TASK because the
     * context may be a service or receiver. The bundle is merged after the type extra, so a bundle
     * that carries its own "shortcuttype" key replaces the type passed in.
     */
    public static void safeToStartShortCutApplication(Context context, ShortCutType shortCutType, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, ShortCutActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRAS_SHORTCU_TTYPE, shortCutType.toString());
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        context.startActivity(intent);
    }

    /**
     * Records one analytics event for every call, before any handler runs, using the constant's
     * name as the label; for example, CAMERA becomes "CAMERA". Some handlers then submit a second
     * event of their own. The returned list is null for NONE, WEATHER, EXPANDEDVIEW_ZERO and
     * PUSH_INFO, and for any handler that returns null.
     */
    public static ArrayList<ShortCutBaseInfo> startShortCutApplication(Context context, ShortCutType shortCutType , Bundle bundle) {
        ArrayList<ShortCutBaseInfo> baseInfos = null;
        HiAnalytics.instance(context).submitEvent(context, 39900216, "" + shortCutType);
        switch (shortCutType) {
            case FLASHLIGHT:
                baseInfos = startFlashLight(context);
                break;

            case HOMESETTINGS:
                baseInfos = startHomeSettings(context);
                break;

            case WALLPAPER_SETTING:
                baseInfos = startWallPaperSetting(context);
                break;

            case SHARE_WALLPAPER:
                baseInfos = startShareWallPaper(context);
                break;

            case SET_DES_WALLPAPER:
                baseInfos = startSetDesWallPaper(context);
                break;

            case GUIDDIALOG:
                baseInfos = startGuidDialog(context);
                break;

            case CACULATOR:
                baseInfos = startCaculator(context);
                break;

            case RECORDER:
                baseInfos = startRecorder(context);
                break;

            case ALARM:
                baseInfos = startAlarm(context);
                break;

            case CAMERA:
                baseInfos = startCamera(context);
                break;

            case MISS_CALL:
                baseInfos = startMissCall(context);
                break;

            case MISS_SMS:
                baseInfos = startMissSms(context);
                break;

            case AIRPLANE:
                baseInfos = startAirPlaneSetting(context);
                break;

            case NETWORK:
                baseInfos = startNetWorkSetting(context);
                break;

            case EXPANDEDVIEW_ZERO:
                baseInfos = startExpandedView_Zero(context, bundle);
                break;

            case NOTIFICATION:
                baseInfos = startNotification(context, bundle);
                break;

            case PUSH_INFO:
                // openPushInfo always returns null, so its result is dropped and the list comes
                // from the next call, which is also null.
                openPushInfo(context, bundle);
                // 推送处理后同样按 EXPANDEDVIEW_ZERO 方式处理
                baseInfos = startExpandedView_Zero(context, bundle);
                break;
            case MONEY_LOCK_SWITCH:
                baseInfos = startMoneyLockSwitch(context);
                break;
            case OPEN_DIAL:
                baseInfos = openDial(context, bundle);
                break;
            case WEB_START_INTENT:
                baseInfos = startWebIntent(context, bundle);
                break;
            case WEB_TEL_PERMISSION_GUIDE:
                baseInfos = startTelCall(context, bundle);
                break;
            case START_APPLICATION:
                baseInfos = startApp(context, bundle);
                break;
            case CARD_PERMISSION_GUIDE:
                baseInfos = startCardPermissionGuide(context, bundle);
                break;
            case MIUI_SMART_HOME:
                baseInfos = startMiuiSmartHome(context);
                break;
            // Reached only by NONE and WEATHER, which leave baseInfos null.
            default:
                break;
        }

        return baseInfos;
    }

    /**
     * Returns an empty, non-null list without reading the bundle or starting anything, so the
     * broadcast carries an empty list rather than null.
     */
    private static ArrayList<ShortCutBaseInfo> startCardPermissionGuide(Context context, Bundle bundle) {
        return new ArrayList<ShortCutBaseInfo>();
    }


    /**
     * 启动指定包名的应用程序
     * @param context
     * @param bundle
     * @return
     */
    private static ArrayList<ShortCutBaseInfo> startApp(Context context, Bundle bundle) {
        // Returns null in two cases: when the bundle is null, and when the package has no launch
        // intent, for example because it is not installed. In both cases this empty list is
        // discarded. Otherwise the list holds whatever LockControl resolves for the launch intent.
        ArrayList<ShortCutBaseInfo> baseInfos = new ArrayList<ShortCutBaseInfo>();
        if (null == bundle) {
            return null;
        }
        String packgeName = bundle.getString("PackageName");
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packgeName);
        if (null == intent) {
            return null;
        }
        // NEW_TASK lets a non-activity context start the app. RESET_TASK_IF_NEEDED makes an
        // existing task of that app come up in its launch state, the way a home screen launch
        // does.
        int flag_LAUNCHER = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
        intent.addFlags(flag_LAUNCHER);
        // 启动应用程序
        LockSystemUtil.startActivitySafely(context, intent);
        // The handlers are resolved from the same intent that was launched, so the list names the
        // app that was brought up.
        ArrayList<ShortCutBaseInfo> packageInfosTmp = LockControl.getPackageInfoByIntent(context, intent);
        if (packageInfosTmp != null && packageInfosTmp.size() > 0) {
            baseInfos.addAll(packageInfosTmp);
        }
        return baseInfos;
    }

    /**
     * 拨打指定电话
     * @param context
     * @param bundle
     * @return
     */
    private static ArrayList<ShortCutBaseInfo> openDial(Context context, Bundle bundle) {
        ArrayList<ShortCutBaseInfo> baseInfos = new ArrayList<ShortCutBaseInfo>();
        // A null bundle gives the URI "tel:" with no number, so the dialer opens empty.
        // ACTION_DIAL only shows the number and does not place the call.
        String phoneNum = bundle != null ? bundle.getString("phoneNumber") : "";
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LockSystemUtil.startActivitySafely(context, intent);

        ArrayList<ShortCutBaseInfo> packageInfosTmp = LockControl.getPackageInfoByIntent(context, intent);
        if (packageInfosTmp != null && packageInfosTmp.size() > 0) {
            baseInfos.addAll(packageInfosTmp);
        }
        return baseInfos;
    }

    /**
     * Starts an activity in this app by class name; the entry records this app's package and that
     * class, and it is built before the launch is tried.
     */
    private static ArrayList<ShortCutBaseInfo> startMoneyLockSwitch(Context context) {
        ArrayList<ShortCutBaseInfo> baseInfos = new ArrayList<ShortCutBaseInfo>();
        Intent intent = new Intent();
        intent.setClassName(context, "com.baidu.screenlock.lockcore.activity.CommonLoadingActivity");
        ShortCutBaseInfo baseInfo = new ShortCutBaseInfo();
        // setClassName(Context, String) takes the package from the context, so this is always this
        // app's own package.
        baseInfo.setPackageName(intent.getComponent().getPackageName());
        baseInfo.addActivityInfo("com.baidu.screenlock.lockcore.activity.CommonLoadingActivity");
        baseInfos.add(baseInfo);
        // NEW_TASK is added only when the caller is not an Activity, because starting an activity
        // from a non-activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        LockSystemUtil.startActivitySafely(context, intent);
        return baseInfos;
    }


    /**
     * 飞行模式
     *
     * @param context
     * @return
     */
    private static ArrayList<ShortCutBaseInfo> startAirPlaneSetting(Context context) {
        // Opens the system airplane-mode settings and returns the packages that resolve that
        // settings action.
        ArrayList<ShortCutBaseInfo> baseInfos = new ArrayList<ShortCutBaseInfo>();

        Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        LockSystemUtil.startActivitySafely(context, intent);

        ArrayList<ShortCutBaseInfo> packageInfosTmp = LockControl.getPackageInfoByIntent(context, intent);
        if (packageInfosTmp != null && packageInfosTmp.size() > 0) {
            baseInfos.addAll(packageInfosTmp);
        }

        return baseInfos;
    }


    /**
     * 流量设置界面
     *
     * @param context
     * @return
     */
    private static ArrayList<ShortCutBaseInfo> startNetWorkSetting(Context context) {
        ArrayList<ShortCutBaseInfo> baseInfos = new ArrayList<ShortCutBaseInfo>();

        // The default target is the data-roaming settings action.
        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);//独立板,漫游    删同设
        // The manufacturer string is compared case-insensitively. On a match, an explicit settings
        // component for the data usage summary is tried instead.
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            ComponentName componentName = new ComponentName("com.android.settings","com.android.settings.Settings$DataUsageSummaryActivity");
            intent = new Intent();
            intent.setComponent(componentName);//华为  漫游及上网

            // If the explicit component resolves to nothing on this device, the intent falls back
            // to the roaming action, so an activity that does not exist is never started.
            ArrayList<ShortCutBaseInfo> packageInfosTmp = LockControl.getPackageInfoByIntent(context, intent);
            if(packageInfosTmp == null || packageInfosTmp.size() == 0){
                intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);//独立板,漫游    删同设
            }
        }

        LockSystemUtil.startActivitySafely(context, intent);

        // Resolution runs again on whichever intent was finally started, so the result always
        // matches the launched screen.
        ArrayList<ShortCutBaseInfo> packageInfosTmp = LockControl.getPackageInfoByIntent(context, intent);
        if (packageInfosTmp != null && packageInfosTmp.size() > 0) {
            baseInfos.addAll(packageInfosTmp);
        }

        return baseInfos;
    }

    /**
     * Starts the Intent stored under "intent" in the bundle only if it resolves and passes
     * isLaunchableIntent. Otherwise nothing happens and no error is raised. It always returns
     * null, whether or not anything was started.
     */
    public static ArrayList<ShortCutBaseInfo> startExpandedView_Zero(Context context, Bundle bundle) {
        if(bundle!=null){
            if(context!=null){
                Intent intent = bundle.getParcelable("intent");
                if(intent!=null && isLaunchableIntent(context, intent)){
                    // setFlags replaces every flag the stored intent carried with NEW_TASK alone;
                    // it does not add to them.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
        return null;
    }

    /**
     * Returns false when no activity resolves. It returns true when the resolved activity is
     * exported or belongs to another package, so the only resolvable target it refuses is a
     * non-exported activity of this app. For example, an intent aimed at one of this app's
     * activities declared with exported="false" yields false.
     */
    private static boolean isLaunchableIntent(Context context, Intent intent) {
        ActivityInfo info = intent.resolveActivityInfo(context.getPackageManager(), 0);
        if (info == null) {
            return false;
        }
        return info.exported || !context.getPackageName().equals(info.packageName);
    }

    /**
     * The bundle must be non-null, because getLong is called on it directly. A missing id reads as
     * 0, not -1, so it still calls openNotification. Only an explicit -1 skips the open and
     * returns the stored list as it is, which may be null. When an open happens, a null list is
     * replaced by an empty one.
     */
    public static ArrayList<ShortCutBaseInfo> startNotification(Context context, Bundle bundle) {
        long pendingIntentId = bundle.getLong(EXTRAS_SHORTCU_NOTIFICATION_PENDINGINTENT);
        ArrayList<ShortCutBaseInfo> baseInfos = (ArrayList<ShortCutBaseInfo>) bundle.getSerializable(EXTRAS_SHORTCU_NOTIFICATION_BASEINFOS);

        if (pendingIntentId != -1) {
            NotificationMgr notificationMgr = NotificationMgr.getInstance(context);
            notificationMgr.openNotification(pendingIntentId);
            if (baseInfos == null) {
                baseInfos = new ArrayList<ShortCutBaseInfo>();
            }
        }

        return baseInfos;
    }

    /**
     * 处理推送消息打开应用程序， 拨打电话等行为
     *
     * @param context
     * @param bundle
     * @return
     */
    public static ArrayList<ShortCutBaseInfo> openPushInfo(Context context, Bundle bundle) {
        // Reads the push payload, the push type (0 when the key is absent) and a flag that
        // defaults to true. The parser is looked up with PushManager.PushParserType.fromId, and
        // the payload is opened only when both the parser type and the payload are non-null. It
        // always returns null.
        if (bundle != null) {

            PushInfo pushInfo = (PushInfo) bundle.getSerializable("intent_key_push_info");
            int pushType = bundle.getInt("intent_key_push_type");
            boolean pushTimes = bundle.getBoolean("intent_key_push_times", true);

            PushManager.PushParserType saveType = PushManager.PushParserType.fromId(pushType);
            if (saveType != null && pushInfo != null) {
                saveType.getParser().open(context, pushInfo, pushTimes);

            }
        }

        return null;
    }

    /**
     * 关闭闪光灯
     *
     * @param context
     */
    public static void closeFlashLight(Context context) {
        // Turns the flash light off through FlashLightActivity.
        FlashLightActivity.closeFlashLight(context);
    }

    /**
     * Toggles the light using the static FlashLightActivity.isFlashLight flag. When the light is
     * on, it closes it and returns null, so the broadcast carries no list. When it is off, it asks
     * SwitchProxy to switch it on and returns one entry naming FlashLightActivity in this app's
     * package.
     */
    private static ArrayList<ShortCutBaseInfo> startFlashLight(Context context) {
        ArrayList<ShortCutBaseInfo> baseInfos = new ArrayList<ShortCutBaseInfo>();

        if (FlashLightActivity.isFlashLight) {
            FlashLightActivity.closeFlashLight(context);
            baseInfos = null;
        } else {
            // 使用switch代理方式启动
            SwitchProxy.getInstance().functionalSwitch(context, 4);
            String pkg = context.getPackageName();
            String classname = FlashLightActivity.class.getName();
            ShortCutBaseInfo shortCutBaseInfo = new ShortCutBaseInfo();
            shortCutBaseInfo.setPackageName(pkg);
            shortCutBaseInfo.addActivityInfo(classname);
            baseInfos.add(shortCutBaseInfo);
        }

        return baseInfos;
    }

    /**
     * Sets the current lock image as the system wallpaper on a worker thread from
     * LockThreadUtil.executeMore. It returns an empty list at once, before the work finishes. If
     * no image file exists, nothing happens and no message is shown; an IOException from setBitmap
     * is only printed.
     */
    private static ArrayList<ShortCutBaseInfo> startSetDesWallPaper(final Context context) {
        ArrayList<ShortCutBaseInfo> baseInfos = new ArrayList<ShortCutBaseInfo>();
        LockThreadUtil.executeMore(new Runnable() {
            @Override
            public void run() {
                String path = LockBackgroundManager.getCurrentImgLocalPath(context);
                if (LockFileUtil.isFileExits(path)) {
                    try {
                        WallpaperManager mWallManager = WallpaperManager.getInstance(context);
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        mWallManager.setBitmap(bitmap);
                        // The success toast is posted to the main looper because this code runs on
                        // a worker thread, and a Toast needs a thread with a Looper.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, R.string.lock_s_zns_pic_set_des_wallpaper_success, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return baseInfos;
    }

    private static ArrayList<ShortCutBaseInfo> startShareWallPaper(final Context context) {
        ArrayList<ShortCutBaseInfo> baseInfos = new ArrayList<ShortCutBaseInfo>();
        // The file check runs on the caller's thread. If the current lock image does not exist, no
        // background work is queued and the empty list is still returned.
        final String currentImgLocalPath = LockBackgroundManager.getCurrentImgLocalPath(context);

        if (LockFileUtil.isFileExits(currentImgLocalPath)) {
            LockThreadUtil.executeMore(new Runnable() {
                @Override
                public void run() {
                    // The image is copied to share.jpg under WallPaperLoader.BASE_CACHES_PATH, and
                    // the copy's path, not the original path, is what CharLockShareUtils.shareLock
                    // receives.
                    String cachePath = LockFileUtil.getCombinedPath(WallPaperLoader.BASE_CACHES_PATH, "share.jpg");
                    LockFileUtil.copyfile(LockFileUtil.createFile(currentImgLocalPath), LockFileUtil.createFile(cachePath), Boolean.valueOf(true));
                    CharLockShareUtils.shareLock(context, cachePath, context.getString(R.string.lock_s_bd_l_wp_91zns),
                            context.getString(R.string.lock_s_zns_share_title), CharLockShareUtils.LockShareType.PREVIEW);
                }
            });
        }

        return baseInfos;
    }

    /**
     * 启动壁纸设置界面
     *
     * @param context
     * @return
     */
    private static ArrayList<ShortCutBaseInfo> startWallPaperSetting(Context context) {
        // Starts this app's wallpaper settings activity. The entry records a pattern ending in "*"
        // rather than a single class name, unlike most other handlers, which store full class
        // names.
        ArrayList<ShortCutBaseInfo> baseInfos = new ArrayList<ShortCutBaseInfo>();

        Intent intent = new Intent();
        intent.setClassName(context, "com.baidu.screenlock.settings.WallpaperSettingActivity");

        ShortCutBaseInfo shortCutBaseInfo = new ShortCutBaseInfo();
        shortCutBaseInfo.setPackageName(intent.getComponent().getPackageName());
        shortCutBaseInfo.addActivityInfo("com.baidu.screenlock.settings.*");

        baseInfos.add(shortCutBaseInfo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        LockSystemUtil.startActivitySafely(context, intent);

        return baseInfos;
    }

    /**
     * 启动设置界面
     *
     * @param context
     * @return
     */
    private static ArrayList<ShortCutBaseInfo> startHomeSettings(Context context) {
        // Starts this app's main activity. The entry has a package but no activity names, so
        // getActivityInfoSize returns 0 for it.
        ArrayList<ShortCutBaseInfo> baseInfos = new ArrayList<ShortCutBaseInfo>();

        Intent intent = new Intent();
        intent.setClassName(context, "com.baidu.screenlock.lockcore.activity.LockMainActivity");

        ShortCutBaseInfo shortCutBaseInfo = new ShortCutBaseInfo();
        shortCutBaseInfo.setPackageName(intent.getComponent().getPackageName());

        baseInfos.add(shortCutBaseInfo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        LockSystemUtil.startActivitySafely(context, intent);

        return baseInfos;
    }

    /**
     * 启动向导
     *
     * @param context
     * @return
     */
    private static ArrayList<ShortCutBaseInfo> startGuidDialog(Context context) {
        // Starts this app's guide dialog activity. The entry stores the pattern
        // "GuidDialogActivity*" as its activity name.
        ArrayList<ShortCutBaseInfo> baseInfos = new ArrayList<ShortCutBaseInfo>();

        Intent intent = new Intent();
        intent.setClassName(context, "com.baidu.screenlock.lockcore.manager.GuidDialogActivity");

        ShortCutBaseInfo shortCutBaseInfo = new ShortCutBaseInfo();
        shortCutBaseInfo.setPackageName(intent.getComponent().getPackageName());
        shortCutBaseInfo.addActivityInfo("GuidDialogActivity*");

        baseInfos.add(shortCutBaseInfo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        LockSystemUtil.startActivitySafely(context, intent);

        return baseInfos;
    }

    /**
     * 启动录音机
     *
     * @param context
     * @return
     */
    private static ArrayList<ShortCutBaseInfo> startRecorder(Context context) {
        ArrayList<ShortCutBaseInfo> baseInfos = new ArrayList<ShortCutBaseInfo>();

        // Opens whatever app handles the platform's record-sound action; the result lists the
        // resolved handlers.
        Intent callIntent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LockSystemUtil.startActivitySafely(context, callIntent);
        ArrayList<ShortCutBaseInfo> packageInfosTmp = LockControl.getPackageInfoByIntent(context, callIntent);
        if (packageInfosTmp != null && packageInfosTmp.size() > 0) {
            baseInfos.addAll(packageInfosTmp);
        }

        // This second analytics event is in addition to the one recorded in
        // startShortCutApplication.
        HiAnalytics.instance(context).submitEvent(context, 39900216, "missCall");

        return baseInfos;
    }

    /**
     * 启动计算器
     *
     * @param context
     * @return
     */
    private static ArrayList<ShortCutBaseInfo> startCaculator(Context context) {
        // Walks the whole calculator adapter list, and each entry whose package is enabled
        // overwrites the component, so the last enabled entry wins. For example, with [A disabled,
        // B enabled, C enabled], C is started. If no entry is enabled, the component stays null,
        // the list stays empty and a centered toast is shown. Any exception while walking the list
        // or launching shows the same toast.
        ArrayList<ShortCutBaseInfo> baseInfos = new ArrayList<ShortCutBaseInfo>();
        ArrayList<ShortCutBaseInfo> caculatorinfo = LockControl.getAdapterData(context, LockControl.AdapterType.CACULATOR);

        Intent callIntent = new Intent();
        try {
            for (ShortCutBaseInfo itemInfo : caculatorinfo) {
                if (AdaptationPackageUtil.isApplicationEnable(context, itemInfo.getPackageName())) {
                    // getActivityInfo(0) returns "" when an entry has no activity names, so such
                    // an entry gives a component with an empty class name.
                    callIntent.setClassName(itemInfo.getPackageName(), itemInfo.getActivityInfo(0));
                }
            }

            // 启动程序
            if (callIntent.getComponent() != null) {
                // Only the package is recorded here; no activity name is added.
                String pkg = callIntent.getComponent().getPackageName();
                ShortCutBaseInfo shortCutBaseInfo = new ShortCutBaseInfo();
                shortCutBaseInfo.setPackageName(pkg);
                baseInfos.add(shortCutBaseInfo);
            }

            if (baseInfos != null && baseInfos.size() > 0) {
                if (!(context instanceof Activity)) {
                    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                LockSystemUtil.startActivitySafely(context, callIntent);
            } else {
                Toast toast = Toast.makeText(context, "没有找到计算器！", Toast.LENGTH_SHORT);
                if (toast != null) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        } catch (Exception e) {
            Toast toast = Toast.makeText(context, "没有找到计算器！", Toast.LENGTH_SHORT);
            if (toast != null) {
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            e.printStackTrace();
        }

        return baseInfos;
    }

    /**
     * 启动闹钟
     *
     * @param context
     * @return
     */
    private static ArrayList<ShortCutBaseInfo> startAlarm(Context context) {
        // Calls getAlarmInfo with canStart true, so the chosen clock app is also launched.
        return getAlarmInfo(context, true);
    }

    /**
     * Picks a clock in three steps. First it takes the first adapter entry whose explicit activity
     * exists. If there is none, it takes the first entry whose package has a launch intent. If
     * there is still none, it uses the platform alarm action: ACTION_SHOW_ALARMS on KitKat or
     * later, and ACTION_SET_ALARM before that. The chosen intent is resolved, activity names are
     * cleared from the results and the intent is started only when canStart is true. A null
     * adapter list throws NullPointerException from the first loop's iteration, outside its try
     * block.
     */
    public static ArrayList<ShortCutBaseInfo> getAlarmInfo(final Context context, boolean canStart) throws NullPointerException {
        final ArrayList<ShortCutBaseInfo> baseInfos = new ArrayList<ShortCutBaseInfo>();

        ArrayList<ShortCutBaseInfo> adapterData = LockControl.getAdapterData(context, LockControl.AdapterType.CLOCK);

        Intent callIntent = new Intent();

        PackageManager pm = context.getPackageManager();

        boolean isFound = false;
        for (ShortCutBaseInfo itemInfo : adapterData) {
            try {
                // getActivityInfo serves only as an existence check. NameNotFoundException means
                // this entry's component is not installed, and the loop moves on to the next
                // entry.
                pm.getActivityInfo(new ComponentName(itemInfo.getPackageName(), itemInfo.getActivityInfo(0)), 0);
                callIntent = new Intent();
                callIntent.setClassName(itemInfo.getPackageName(), itemInfo.getActivityInfo(0));
                if (callIntent != null) {
                    isFound = true;
                    break;
                }

            } catch (PackageManager.NameNotFoundException | NullPointerException ee) {
                continue;
            }
        }

        if (!isFound) {
            /*****
             * 没有找到对应包名Activity ,就采用启动方式
             */
            for (ShortCutBaseInfo itemInfo : adapterData) {
                try {
                    // This fallback ignores the stored activity names and uses the package's own
                    // launch intent.
                    Intent intent = pm.getLaunchIntentForPackage(itemInfo.getPackageName());
                    if (intent != null) {
                        callIntent = intent;
                        isFound = true;
                        break;
                    }

                } catch (Exception e) {
                    continue;
                }
            }
        }

        if (!isFound) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                callIntent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
            }else {
                callIntent = new Intent(AlarmClock.ACTION_SET_ALARM);
            }
        }

        // 启动程序
        if (null != callIntent) {
            // The returned entries keep only their package names, because clearActivityInfo
            // empties each entry's activity list before it is added.
            ArrayList<ShortCutBaseInfo> packageInfosTmp = LockControl.getPackageInfoByIntent(context, callIntent);
            if (packageInfosTmp != null && packageInfosTmp.size() > 0) {
                for (ShortCutBaseInfo itemInfo : packageInfosTmp) {
                    itemInfo.clearActivityInfo();
                    baseInfos.add(itemInfo);
                }
            }
        }
        // NEW_TASK is added only when starting. With canStart false the method is a pure lookup
        // and no activity is opened.
        if (canStart) {
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LockSystemUtil.startActivitySafely(context, callIntent);
        }
        return baseInfos;
    }

    /**
     * Tries the camera adapter entries the same way getAlarmInfo does, and falls back to the
     * platform still-image camera action. It always tries to launch. When an adapter entry
     * matched, the result is the whole adapter list, not only the matched entry; otherwise it is
     * the resolved handlers with their activity names cleared.
     */
    public static ArrayList<ShortCutBaseInfo> startCamera(Context context) {
        ArrayList<ShortCutBaseInfo> baseInfos = new ArrayList<ShortCutBaseInfo>();

        /*****
         * 适配名单
         */
        ArrayList<ShortCutBaseInfo> adapterData = LockControl.getAdapterData(context, LockControl.AdapterType.CAMERA);

        Intent callIntent = new Intent();
        PackageManager pm = context.getPackageManager();

        boolean isFound = false;
        for (ShortCutBaseInfo itemInfo : adapterData) {
            try {
                // A missing component throws NameNotFoundException and skips to the next adapter
                // entry; an entry with a null package or class throws NullPointerException and is
                // skipped the same way.
                pm.getActivityInfo(new ComponentName(itemInfo.getPackageName(), itemInfo.getActivityInfo(0)), 0);
                callIntent = new Intent();
                callIntent.setClassName(itemInfo.getPackageName(), itemInfo.getActivityInfo(0));
                if (callIntent != null) {
                    isFound = true;
                    break;
                }

            } catch (PackageManager.NameNotFoundException | NullPointerException e) {
                continue;
            }
        }

        if (!isFound) {
            /*****
             * 没有找到对应包名Activity ,就采用系统
             */
            callIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        }

        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        LockSystemUtil.startActivitySafely(context, callIntent);

        if (isFound) {
            baseInfos.addAll(adapterData);
        } else if (null != callIntent) {
            ArrayList<ShortCutBaseInfo> packageInfosTmp = LockControl.getPackageInfoByIntent(context, callIntent);
            if (packageInfosTmp != null && packageInfosTmp.size() > 0) {
                for (ShortCutBaseInfo itemInfo : packageInfosTmp) {
                    itemInfo.clearActivityInfo();
                    baseInfos.add(itemInfo);
                }
            }
        }

        HiAnalytics.instance(context).submitEvent(context, 39900216, "Camera");

        return baseInfos;
    }

    //小米锁屏智能家居
    public static ArrayList<ShortCutBaseInfo> startMiuiSmartHome(Context context) {
        // Launches a fixed activity of another package by explicit component, without first
        // checking that the package is installed. The same entry is returned after the launch
        // call, whatever happens.
        ArrayList<ShortCutBaseInfo> baseInfos = new ArrayList<ShortCutBaseInfo>();
        ShortCutBaseInfo baseInfo = new ShortCutBaseInfo();
        String pkg = "com.xiaomi.smarthome";
        String classname = "com.xiaomi.smarthome.miio.activity.ClientAllLockedActivity";
        baseInfo.setPackageName(pkg);
        baseInfo.addActivityInfo(classname);

        Intent intent = new Intent();
        intent.setClassName(baseInfo.getPackageName(),baseInfo.getActivityInfo(0));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // 启动应用程序
        LockSystemUtil.startActivitySafely(context, intent);
        baseInfos.add(baseInfo);
        return baseInfos;
    }

    /**
     * Returns null for a null bundle. The "tel" value is parsed as the whole URI with nothing
     * prepended, so it must carry its own scheme, such as "tel:123". ACTION_VIEW on that URI lets
     * the resolving app decide what to do with it.
     */
    private static ArrayList<ShortCutBaseInfo> startTelCall(Context context, Bundle bundle) {
        ArrayList<ShortCutBaseInfo> baseInfos = new ArrayList<>();
        if (bundle == null) {
            return null;
        } else {
            String tel = bundle.getString("tel");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + tel));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LockSystemUtil.startActivitySafely(context, intent);
            ArrayList<ShortCutBaseInfo> packageInfosTmp = LockControl.getPackageInfoByIntent(context, intent);
            if (packageInfosTmp != null && packageInfosTmp.size() > 0) {
                baseInfos.addAll(packageInfosTmp);
            }
            HiAnalytics.instance(context).submitEvent(context, 39900216, "webCall");
            return baseInfos;
        }
    }

    /**
     * Returns null for a null bundle. The "url" value is parsed as a complete URI and opened with
     * ACTION_VIEW, so its scheme decides which app handles it.
     */
    private static ArrayList<ShortCutBaseInfo> startWebIntent(Context context, Bundle bundle) {
        ArrayList<ShortCutBaseInfo> baseInfos = new ArrayList<>();
        if (bundle == null) {
            return null;
        } else {
            String url = bundle.getString("url");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LockSystemUtil.startActivitySafely(context, intent);
            ArrayList<ShortCutBaseInfo> packageInfosTmp = LockControl.getPackageInfoByIntent(context, intent);
            if (packageInfosTmp != null && packageInfosTmp.size() > 0) {
                baseInfos.addAll(packageInfosTmp);
            }
            return baseInfos;
        }
    }


    /**
     * 启动未接来电界面
     *
     * @param context
     * @return
     */
    private static ArrayList<ShortCutBaseInfo> startMissCall(Context context) {
        ArrayList<ShortCutBaseInfo> baseInfos = new ArrayList<ShortCutBaseInfo>();

        // Viewing the call-log content type opens the system's call history.
        Intent callIntent = new Intent(Intent.ACTION_VIEW);
        callIntent.setType(CallLog.Calls.CONTENT_TYPE);
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LockSystemUtil.startActivitySafely(context, callIntent);

        ArrayList<ShortCutBaseInfo> packageInfosTmp = LockControl.getPackageInfoByIntent(context, callIntent);
        if (packageInfosTmp != null && packageInfosTmp.size() > 0) {
            baseInfos.addAll(packageInfosTmp);
        }

        HiAnalytics.instance(context).submitEvent(context, 39900216, "missCall");

        return baseInfos;
    }

    /**
     * 启动未读短信界面
     *
     * @param context
     * @return
     */
    private static ArrayList<ShortCutBaseInfo> startMissSms(Context context) {
        // Opens the messaging app with ACTION_MAIN and the mms-sms directory type, then submits
        // its own analytics event.
        ArrayList<ShortCutBaseInfo> baseInfos = new ArrayList<ShortCutBaseInfo>();

        Intent mmsIntent = new Intent(Intent.ACTION_MAIN);
        mmsIntent.setData(Uri.parse("content://mms-sms/"));
        // Intent.setType clears any data set earlier, so the intent carries only this type and not
        // the content URI set above.
        mmsIntent.setType("vnd.android-dir/mms-sms");
        mmsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LockSystemUtil.startActivitySafely(context, mmsIntent);

        ArrayList<ShortCutBaseInfo> packageInfosTmp = LockControl.getPackageInfoByIntent(context, mmsIntent);
        if (packageInfosTmp != null && packageInfosTmp.size() > 0) {
            baseInfos.addAll(packageInfosTmp);
        }

        HiAnalytics.instance(context).submitEvent(context, 39900216, "missSms");

        return baseInfos;
    }

    /**
     * Opens the notification-listener access screen if canStart is true. It returns {package,
     * activity} for the first non-null entry that resolves the action, with detail[1] left null
     * when that entry has no activity names. It returns null when nothing resolves or when
     * anything throws, including startActivity when no activity handles the action.
     */
    public static String[] startNotificationSet(Context context, boolean canStart) {
        try {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (canStart) {
                context.startActivity(intent);
            }
            ArrayList<ShortCutBaseInfo> packageInfosTmp = LockControl.getPackageInfoByIntent(context, intent);
            if (packageInfosTmp != null && packageInfosTmp.size() > 0) {
                for (ShortCutBaseInfo itemInfo : packageInfosTmp) {
                    if (itemInfo != null) {
                        String[] detail = new String[2];

                        detail[0] = itemInfo.getPackageName();
                        if (itemInfo.getActivityInfoSize() > 0) {
                            detail[1] = itemInfo.getActivityInfo(0);
                        }
                        return detail;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String[] startUsageStats(Context context, boolean canStart) {
        // The usage-access settings action does not exist before Lollipop, so null is returned
        // without trying it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        // Uses the same pattern as startNotificationSet, applied to the usage-access settings
        // screen.
        try {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (canStart) {
                context.startActivity(intent);
            }
            ArrayList<ShortCutBaseInfo> packageInfosTmp = LockControl.getPackageInfoByIntent(context, intent);
            if (packageInfosTmp != null && packageInfosTmp.size() > 0) {
                for (ShortCutBaseInfo itemInfo : packageInfosTmp) {
                    if (itemInfo != null) {
                        String[] detail = new String[2];

                        detail[0] = itemInfo.getPackageName();
                        if (itemInfo.getActivityInfoSize() > 0) {
                            detail[1] = itemInfo.getActivityInfo(0);
                        }
                        return detail;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tries the system-property-specific permission screen from adaptMI first, then the component
     * list from floatAdapt. It returns null when neither yields an enabled activity. Otherwise it
     * optionally starts the screen and returns {package, activity} of the first resolved handler.
     */
    public static String[] startFloatSet(Context context, boolean canStart) {
        try {
            Intent intent = adaptMI(context);
            if(intent == null){
                intent = floatAdapt(context);
            }
            if(intent == null) return null;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (canStart) {
                context.startActivity(intent);
            }
            ArrayList<ShortCutBaseInfo> packageInfosTmp = LockControl.getPackageInfoByIntent(context, intent);
            if (packageInfosTmp != null && packageInfosTmp.size() > 0) {
                for (ShortCutBaseInfo itemInfo : packageInfosTmp) {
                    if (itemInfo != null) {
                        String[] detail = new String[2];

                        detail[0] = itemInfo.getPackageName();
                        if (itemInfo.getActivityInfoSize() > 0) {
                            detail[1] = itemInfo.getActivityInfo(0);
                        }
                        return detail;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each entry of the R.array.FloatSet string array must have the form "package/class". For
     * example, "a.b/a.b.C" becomes ComponentName("a.b", "a.b.C"), while an entry that splits into
     * three parts is skipped. The first entry that AdaptationPackageUtil.isActivityEnable accepts
     * is returned. An exception from that check skips the entry, and null is returned when none is
     * accepted.
     */
    private static Intent floatAdapt(Context context){
        Intent intent = null;
        try{
            String[] adaptArr = context.getResources().getStringArray(R.array.FloatSet);
            if (adaptArr != null) {
                for (int i = 0; i < adaptArr.length; i++) {
                    String[] now = adaptArr[i].split("/");
                    if (now == null || now.length != 2) {
                        continue;
                    }
                    intent = new Intent();
                    intent.setComponent(new ComponentName(now[0], now[1]));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        if (AdaptationPackageUtil.isActivityEnable(context, intent)) {
                            return intent;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Chooses a screen by the value from AdaptationPackageUtil.getSystemProperties. "V5" gives the
     * settings app-details screen for this package through an explicit component. "V6" through
     * "V9" give a security-center permission editor with this package in the "extra_pkgname"
     * extra. Any other value, a failed or throwing isActivityEnable check, or a null property
     * returns null; a null property throws NullPointerException on equals, which the outer catch
     * handles.
     */
    private static Intent adaptMI(Context context){
        Intent intent = null;
        try {
            String miuiVersion = AdaptationPackageUtil.getSystemProperties();
            if (miuiVersion.equals("V5")) {
                Uri packageURI = Uri.fromParts(SCHEME, context.getPackageName(), null);
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName(APP_DETAILS_PACKAGE_NAME, "com.android.settings.applications.InstalledAppDetails"));
                try {
                    if (AdaptationPackageUtil.isActivityEnable(context, intent)) {
                        return intent;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return intent=null;
                }
            } else if (miuiVersion.equals("V6") || miuiVersion.equals("V7") || miuiVersion.equals("V8") || miuiVersion.equals("V9")) {
                intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity"));
                intent.putExtra("extra_pkgname", context.getPackageName());
                try {
                    if (AdaptationPackageUtil.isActivityEnable(context, intent)) {
                        return intent;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return intent=null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent=null;
    }

    /**
     * On API 9 or later it uses the public app-details action with a package: URI; for example,
     * "com.foo" becomes "package:com.foo". Below API 9 it starts the settings class directly,
     * passing the package under "pkg" on API 8 and under the other key on earlier levels. It
     * returns {package, activity} of the first resolved handler, or null when nothing resolves or
     * anything throws, including the startActivity call.
     */
    public static String[] startApplicationDetails(Context context, String packageName) {
        try {
            Intent intent = new Intent();
            final int apiLevel = Build.VERSION.SDK_INT;
            if (apiLevel >= 9) { // 2.3（ApiLevel 9）以上，使用SDK提供的接口
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + packageName);
                intent.setData(uri);
            } else { // 2.3以下，使用非公开的接口（查看InstalledAppDetails源码）
                // 2.2和2.1中，InstalledAppDetails使用的APP_PKG_NAME不同。
                final String appPkgName = (apiLevel == 8 ? APP_PKG_NAME_22 : APP_PKG_NAME_21);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName(APP_DETAILS_PACKAGE_NAME, APP_DETAILS_CLASS_NAME);
                intent.putExtra(appPkgName, packageName);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            ArrayList<ShortCutBaseInfo> packageInfosTmp = LockControl.getPackageInfoByIntent(context, intent);
            if (packageInfosTmp != null && packageInfosTmp.size() > 0) {
                for (ShortCutBaseInfo itemInfo : packageInfosTmp) {
                    if (itemInfo != null) {
                        String[] detail = new String[2];

                        detail[0] = itemInfo.getPackageName();
                        if (itemInfo.getActivityInfoSize() > 0) {
                            detail[1] = itemInfo.getActivityInfo(0);
                        }
                        return detail;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

     /**
      * Describes one package and the activity names or name patterns recorded for it. It is
      * Serializable so that lists of it can travel in intent extras and be read back with
      * Bundle.getSerializable.
      */
     public static class ShortCutBaseInfo implements Serializable {
        /**
         * A fixed id keeps serialized instances readable after the class changes, as long as the
         * fields stay compatible.
         */
        private static final long serialVersionUID = 3024580307061723534L;
        /**
         * 同一个包名可能有多个ActivityInfo
         */
        private String mPackageName;
        /**
         * Created lazily by addActivityInfo and null until then; getActivityInfoSize and
         * getActivityInfo treat null as empty.
         */
        private List<String> mActivityInfos;

        public boolean isExcept = false;

        public String getPackageName() {
            return mPackageName;
        }

        public void setPackageName(String mPackageName) {
            this.mPackageName = mPackageName;
        }

        public int getActivityInfoSize() {
            if (mActivityInfos != null) {
                return mActivityInfos.size();
            }
            return 0;
        }

        /**
         * Returns "" when there is no list or when position is at or past its size. A negative
         * position passes the check and reaches List.get, which throws.
         */
        public String getActivityInfo(int position) {
            if (mActivityInfos != null && position < mActivityInfos.size()) {
                return mActivityInfos.get(position);
            }
            return "";
        }

        /**
         * Joins the names with "|", appends ";" and removes "|;". For example, ["A","B"] builds
         * "A|B|;" and returns "A|B". With no names the result is ";", because there is no "|;" to
         * remove. The replace also removes any "|;" that occurs inside a name.
         */
        public String getAllActivityInfos() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("");
            if (mActivityInfos != null) {
                for (String itemStr : mActivityInfos) {
                    stringBuilder.append(itemStr);
                    stringBuilder.append("|");
                }
            }

            stringBuilder.append(";");
            String tmp = stringBuilder.toString();
            return tmp != null ? tmp.replace("|;", "") : tmp;
        }

        /**
         * Returns the internal list itself, which may be null, so changes made through it alter
         * this entry.
         */
        public List<String> getActivityInfos() {
            return mActivityInfos;
        }

        public void addActivityInfo(String activityInfo) {
            if (mActivityInfos == null) {
                this.mActivityInfos = new ArrayList<String>();
            }

            this.mActivityInfos.add(activityInfo);
        }

        /**
         * List.remove deletes only the first equal occurrence, so a name added twice needs two
         * calls.
         */
        public void removeActivityInfo(String activityInfo) {
            if (mActivityInfos != null) {
                mActivityInfos.remove(activityInfo);
            }
        }

        /**
         * Empties the list but keeps the list object, so later addActivityInfo calls reuse it.
         */
        public void clearActivityInfo() {
            if (mActivityInfos != null) {
                mActivityInfos.clear();
            }
        }

    }

}
