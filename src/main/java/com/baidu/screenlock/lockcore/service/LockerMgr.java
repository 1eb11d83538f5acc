/*
 * Keeps the lock-screen theme choice in SettingsConfig keys (themeSkinType, skin_used, skin_name,
 * aptFilePath, SKIN_APT_PATH and others) and starts the lock from them. applyLockThemeSettings
 * writes those keys for a chosen LockItem, starts LockService, queues a copy of the theme into the
 * app's private lock folder, and may clear a custom wallpaper in the background. startLocker reads
 * the saved theme through getCurrentTheme and falls back to the default theme through
 * setDefaultIOS8Lock when the theme's files are gone, then hands off to FloatViewMgr.
 * reBuildThemePath prefers the private copy, which getLockDataFilePath names by an MD5 hash of the
 * source path.
 */
package com.baidu.screenlock.lockcore.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.BaseAdapter;

import cn.com.nd.wallpaper.R;
import cn.com.nd.wallpaper.WallpaperFileHelper;

import com.baidu.screenlock.adaptation.util.AdaptationCommonUtil;
import com.baidu.screenlock.adaptation.util.AdaptationFloatUtil;
import com.baidu.screenlock.analytics.AnalyticsManager;
import com.baidu.screenlock.analytics.BaseAnalyticsManager;
import com.baidu.screenlock.core.common.constants.CommonPaths;
import com.baidu.screenlock.core.common.constants.LockCommonGlobal;
import com.baidu.screenlock.core.common.model.LockItem;
import com.baidu.screenlock.core.common.util.DigestUtils;
import com.baidu.screenlock.core.common.util.PermsCheckUtils;
import com.baidu.screenlock.core.lock.lockcore.manager.ConfigHelper;
import com.baidu.screenlock.core.lock.lockcore.manager.LockControl;
import com.baidu.screenlock.core.lock.lockview.LockType;
import com.baidu.screenlock.core.lock.service.LockStateManager;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.core.lock.utils.GuideUtil;
import com.baidu.screenlock.dxlock.DxLockUtil;
import com.baidu.screenlock.lockcore.activity.mini.LockMiniUtil;
import com.baidu.screenlock.lockcore.lockview.FloatViewMgr;
import com.baidu.screenlock.lockcore.manager.LockCommonManager;
import com.baidu.screenlock.theme.ThemeReadResource;
import com.baidu.screenlock.util.LockUtil;
import com.nd.hilauncherdev.kitset.util.LockBitmapUtils;
import com.nd.hilauncherdev.kitset.util.LockFileUtil;
import com.nd.hilauncherdev.kitset.util.LockStringUtil;
import com.nd.hilauncherdev.kitset.util.LockThreadUtil;

import java.io.File;

import org.json.JSONObject;

public class LockerMgr {


    /**
     * Suffix for the in-progress copy: copyThemeToData writes to the hashed name plus this suffix
     * and renames it afterwards, so the final name that reBuildThemePath looks for only appears
     * once a copy has been written.
     */
    private static final String TEMP = ".temp";
    public static final String TAG = "LockerMgr";

    /**
     * Joined with the package name and LOCK to form the private theme folder; for package "a.b"
     * this gives "/./data/data/a.b/lock", where the "/./" segment resolves to a plain "/".
     */
    public final static String DATAPATH = "/./data/data/";
    public final static String LOCK = "lock";


    public static void startLocker(Context context) {
        // Same as a normal start with checkOr false.
        startLocker(context, false);
    }


    public static void startLocker(Context context, boolean fromSelect) {
        startLocker(context, fromSelect, false);
    }


    public static void startLockerFormBoot(Context context) {
        // Before Lollipop checkOr stays true; on API 21 and later it is the result of
        // PermsCheckUtils.checkOp for op code 24.
        boolean checkOr = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            checkOr = PermsCheckUtils.checkOp(context, 24);
        }
        startLocker(context, false, checkOr);
    }

    public static void tryToStartService(Context context) {
        // A null context is ignored; otherwise the callback works on the application context, not
        // on the one passed in.
        if (context == null) {
            return;
        }
        final Context ctx = context.getApplicationContext();
        LockStateManager.checkWhetherCloseSelf(context, new LockStateManager.CheckCallBack() {
            @Override
            public void onChechResult(boolean closeSelf) {

                // On the check result, either the lock closes itself or the lock is marked open
                // and LockService is started; any exception in that step is printed and swallowed.
                try {
                    if (closeSelf) {
                        LockStateManager.closeSelf(ctx);
                    } else {
                        SettingsConfig.getInstance(ctx).setOpenLock(true);
                        Intent _service = new Intent(ctx, LockService.class);
                        ctx.startService(_service);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    public static boolean isFloatLock(Context mContext) {

        // Delegates to LockControl.
        return LockControl.isFloatLock(mContext);
    }


    public static boolean isUseLockToastType(Context context) {

        // True only on API 24 or lower and off Meizu devices. YunOS always gets true. MIUI or
        // Huawei on API 19+, or any other device on API 21+, gets true only if there is no system
        // password, checkOp(24) is false and no toast-type error has been recorded. Example: a
        // Huawei device on API 18 fails the first branch on SDK < 19, then fails the SDK >= 21
        // branch, and returns false.
        if (Build.VERSION.SDK_INT <= 24 && !GuideUtil.isMeiZu()) {
            if (AdaptationFloatUtil.isYunOS(context)){
                return true;
            } else if ((AdaptationFloatUtil.adaptMiui(context, false)
                    || AdaptationCommonUtil.isHuaWeiPhone())
                    && Build.VERSION.SDK_INT >= 19) {
                return !isAndroidSystemPwd(context)
                        && !PermsCheckUtils.checkOp(context, 24)
                        && !SettingsConfig.getInstance(context).hasErrorUseTypeToast();
            } else if (Build.VERSION.SDK_INT >= 21) {
                return !isAndroidSystemPwd(context)
                        && !PermsCheckUtils.checkOp(context, 24)
                        && !SettingsConfig.getInstance(context).hasErrorUseTypeToast();
            }
        }

        return false;
    }


    /**
     * 启动锁屏
     * @param context
     * @param fromSelect  是否是从选择主题进入
     * @param checkOr     权限检查结果
     */

    public static void startLocker(Context context, boolean fromSelect, boolean checkOr) {
        // Clears the hide flag and marks LockService as starting before any theme check runs.
        LockControl.setHideLockView(false);
        LockService.isStartLock = true;
        isFloatLock(context);

        // Snapshot of the saved theme. The checks below test this copy, so when one of them resets
        // the settings, the later checks still see the old type. For example, a saved 4105 is
        // reset, but currentTheme.themeSkinType stays 4105.
        LockItem currentTheme = getCurrentTheme(context);


        // Each check below can reset the settings to the default theme when the theme's files are
        // missing. themeType below is read after them, so it reflects any reset.
        if (currentTheme != null && currentTheme.themeSkinType == 4105) {
            // A saved type 4105 is always replaced by the default theme here.
            LockerMgr.setDefaultIOS8Lock(context);
        }



        // 加载当前主题是特殊主题
        if (currentTheme != null && (currentTheme.themeSkinType == 4 || currentTheme.themeSkinType == 5) &&
                SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).getBoolean("isSpecialApt", false)) {
            // 检测文件是否存在
            if (!LockUtil.isLockFile(reBuildThemePath(context, currentTheme.themeSkinAptPath) + "/")) {
                // For types 4 and 5, the fallback happens only when isSpecialApt is set and
                // LockUtil.isLockFile rejects the rebuilt path with a trailing slash.
                LockerMgr.setDefaultIOS8Lock(context);
            }
        }

        // 加载当前主题是普通主题
        if(currentTheme != null && currentTheme.themeSkinType == 1){
            // For type 1, an empty skin_used, or one equal to this app's own package name, always
            // resets to the default. Otherwise the reset happens only for an "sdcard" skin whose
            // rebuilt path is missing. Example: skin_used "" takes the else branch and resets.
            String skinUsed = SettingsConfig.getInstance(context).getString(ConfigHelper.SKIN_USED, "");
            if (!LockStringUtil.isEmpty(skinUsed) && !context.getPackageName().equals(skinUsed)) {
                String skinType = SettingsConfig.getInstance(context).getString(ConfigHelper.SKIN_TYPE, "");
                // The rebuilt path depends on the themeSkinType stored at this moment, which an
                // earlier reset may already have changed.
                String skinAptPath = reBuildThemePath(context,
                        SettingsConfig.getInstance(context).getString(ConfigHelper.SKIN_APT_PATH, ""));
                if ("sdcard".equals(skinType) && !LockFileUtil.isFileExits(skinAptPath)) {
                    LockerMgr.setDefaultIOS8Lock(context);
                }
            } else {
                LockerMgr.setDefaultIOS8Lock(context);
            }
        }

        // 加载当前主题是壁纸模式
        if (currentTheme != null && (currentTheme.themeSkinType == 4101 || currentTheme.themeSkinType == 4100) &&
                !LockFileUtil.isFileExits(reBuildThemePath(context, currentTheme.themeSkinAptPath) + "/")) {
            // Wallpaper-mode types 4100 and 4101 need the rebuilt theme folder to exist, or the
            // default is used.
            LockerMgr.setDefaultIOS8Lock(context);
        }

        // Clears the unlock flags left by the previous lock session before a new lock view is
        // shown.
        LockMiniUtil.isUnLocking = false;
        LockMiniUtil.isUnLockSucc = false;
        // Read from settings after the checks, with 4097 when the key is unset.
        int themeType = SettingsConfig.getInstance(context).getInt("themeSkinType", 4097);
        if (themeType == 4105) {
            AnalyticsManager.submitEvent(context, BaseAnalyticsManager.AnalyticsType.Event_OPEN_MONEY_LOCK_TIMES);
        }
        // Every type, listed or not, goes to FloatViewMgr.startLock with the same fromSelect flag.
        switch (themeType) {
            case 4099:
            case 4100:
            case 4101:
            case 4102:
            case 4103:
            case 4104:
                FloatViewMgr.getInstance().startLock(context, fromSelect);
                break;
            default:
                FloatViewMgr.getInstance().startLock(context, fromSelect);
                break;
        }

    }

    /**
     * 设置默认主题锁屏
     *
     * @param context 上下文
     */
    public static void setDefaultIOS8Lock(Context context) {
        // Writes the default-theme keys, clearing the special-apt flag, paths and skin type, then
        // sends the local refresh broadcast.
        Log.d(TAG, "setDefaultLiveLock-->启用默认动态锁");
        SettingsConfig.getInstance(context).setBoolean("isSpecialApt", false);
        SettingsConfig.getInstance(context).setString("aptFilePath", "");
        SettingsConfig.getInstance(context).setString("pandaHomeThemeId", "0");
        SettingsConfig.getInstance(context).setString(ConfigHelper.SKIN_TYPE, "");
        SettingsConfig.getInstance(context).setString(ConfigHelper.SKIN_APT_PATH, "");
        SettingsConfig.getInstance(context).setString("skin_used", LockType.LOCKTYPE_DEFAULT.getFileName());
        SettingsConfig.getInstance(context).setString("skin_name", "默认上滑");
        SettingsConfig.getInstance(context).setInt("themeSkinType", LockType.LOCKTYPE_DEFAULT.getId());
        context.sendBroadcast(new Intent("com.nd.lock.internal.local.lock.refresh"));

    }

    /**
     * 设置默认主题锁屏
     *
     * @param context 上下文
     */
    public static void setDefaultIOS8LockForSo(Context context) {
        // Same settings writes as setDefaultIOS8Lock, but no refresh broadcast is sent.
        Log.d(TAG, "setDefaultLiveLock-->启用默认动态锁");
        SettingsConfig.getInstance(context).setBoolean("isSpecialApt", false);
        SettingsConfig.getInstance(context).setString("aptFilePath", "");
        SettingsConfig.getInstance(context).setString("pandaHomeThemeId", "0");
        SettingsConfig.getInstance(context).setString(ConfigHelper.SKIN_TYPE, "");
        SettingsConfig.getInstance(context).setString(ConfigHelper.SKIN_APT_PATH, "");
        SettingsConfig.getInstance(context).setString("skin_used", LockType.LOCKTYPE_DEFAULT.getFileName());
        SettingsConfig.getInstance(context).setString("skin_name", "默认上滑");
        SettingsConfig.getInstance(context).setInt("themeSkinType", LockType.LOCKTYPE_DEFAULT.getId());

    }

    public static void applyLockThemeSettings(Context ctx, LockItem item, BaseAdapter adapter){
        // Clears a custom wallpaper by default.
        applyLockThemeSettings(ctx,item,adapter,true);
    }

    public static void applyLockThemeSettings(final Context ctx, LockItem item, BaseAdapter adapter, final boolean clearWallpaper) {
        //首先关闭刚才锁屏的功能
        DxLockUtil.openOrCloseLockScreen(LockCommonGlobal.getApplicationContext(), null, false);
        LockStateManager.closeOtherLock(ctx);
        String themePath = "";
        // Resets ThemeReadResource's path before the branches below set new keys.
        ThemeReadResource.getInstance(ctx).setThemePath(" ");

        // Types 4099, default and picflow store the path with a separator added as aptFilePath,
        // clear apkFilePath and null the theme id key.
        if(4099 == item.themeSkinType ||
                LockType.LOCKTYPE_DEFAULT.getId() == item.themeSkinType  ||
                LockType.LOCKTYPE_PICFLOW.getId() == item.themeSkinType){

            themePath = item.themeSkinAptPath;

            SettingsConfig.getInstance(ctx).setString("pandaHomeThemeId", null);
            SettingsConfig.getInstance(ctx).setString("aptFilePath", LockFileUtil.addSpritToPath(themePath));
            SettingsConfig.getInstance(ctx).setString("apkFilePath", "");
        }else if("-2".equals(item.resId)){
            // 此类主题无需写入路径配置
        }else if(4 == item.themeSkinType){
            // For type 4 with no stored path, the path is built from the resource id; for example,
            // resId "x" gives BASE_DIR + "/x". The isSpecialApt flag is then set.
            if (item.themeSkinAptPath != null) {
                themePath = item.themeSkinAptPath;
            } else {
                themePath = LockUtil.BASE_DIR + "/" + item.resId;
            }
            SettingsConfig.getInstance(ctx).setString("pandaHomeThemeId", null);
            SettingsConfig.getInstance(ctx).setString("aptFilePath", LockFileUtil.addSpritToPath(themePath));
            SettingsConfig.getInstance(ctx).setString("apkFilePath", "");
            SettingsConfig.getInstance(ctx).setBoolean("isSpecialApt", true);
        }else if(7 == item.themeSkinType){
            // setDefaultIOS8Lock also sends its refresh broadcast here, before skin_used,
            // skin_name and themeSkinType are overwritten with the item's values below. The
            // caller's LockItem is changed in place.
            setDefaultIOS8Lock(ctx);
            // Type 7 is stored as 4097, after the default settings are written.
            item.themeSkinType = 4097;
        }else if(4100 == item.themeSkinType || 4101 == item.themeSkinType){
            SettingsConfig.getInstance(ctx).setString("aptFilePath", item.themeSkinAptPath);
            SettingsConfig.getInstance(ctx).setString("apkFilePath", "");
            SettingsConfig.getInstance(ctx).setString(ConfigHelper.SKIN_APT_PATH, item.themeSkinAptPath);
            themePath = item.themeSkinAptPath;
        }else if(4103 == item.themeSkinType || 4104 == item.themeSkinType){
            SettingsConfig.getInstance(ctx).setString("aptFilePath", item.themeSkinAptPath);
            SettingsConfig.getInstance(ctx).setString("apkFilePath", "");
            SettingsConfig.getInstance(ctx).setString(ConfigHelper.SKIN_APT_PATH, item.themeSkinAptPath);
            themePath = item.themeSkinAptPath;
            // Types 4103 and 4104 also force the lock-background wallpaper type.
            SettingsConfig.getInstance(ctx.getApplicationContext()).setLockWallpaperType("settings_lock_background");
        }else if(5 == item.themeSkinType){
            SettingsConfig.getInstance(ctx).setString("pandaHomeThemeId", null);
            SettingsConfig.getInstance(ctx).setString("aptFilePath", LockFileUtil.addSpritToPath(item.themeSkinAptPath));
            SettingsConfig.getInstance(ctx).setString("apkFilePath", "");
            SettingsConfig.getInstance(ctx).setBoolean("isSpecialApt", true);
        }else{
            SettingsConfig.getInstance(ctx).setString("aptFilePath", "");
            // Any other type, such as 1, clears aptFilePath and keeps its path in SKIN_APT_PATH.
            // themeSkinZnsType 0 gives an empty skin type, and any other value gives "sdcard_zns".
            SettingsConfig.getInstance(ctx).setString(ConfigHelper.SKIN_TYPE, item.themeSkinZnsType == 0 ? "" : "sdcard_zns");
            SettingsConfig.getInstance(ctx).setString(ConfigHelper.SKIN_APT_PATH, item.themeSkinAptPath);
            themePath = item.themeSkinAptPath;
        }

        // Written in every branch, which turns type 7 into 4097 and replaces the default name and
        // id set by setDefaultIOS8Lock.
        SettingsConfig.getInstance(ctx).setString("skin_used", item.resId);
        SettingsConfig.getInstance(ctx).setString("skin_name", item.resName);
        SettingsConfig.getInstance(ctx).setInt("themeSkinType", item.themeSkinType);

        // Marks the lock as open and starts LockService after all keys are saved.
        LockMiniUtil.isfirstCreate = true;
        SettingsConfig.getInstance(ctx).setOpenLock(true);
        Intent i = new Intent(ctx, LockService.class);
        ctx.startService(i);

        // themePath stays empty for resId "-2" and type 5, so no copy is made for them.
        if(themePath != null && !"".equals(themePath)){
            int type = SettingsConfig.getInstance(ctx).getInt("themeSkinType", 1);
            String data_themepath =  SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).getString("aptFilePath", "");
            // type is read back from the key just written, so it equals item.themeSkinType. A copy
            // is queued when aptFilePath ends with the 91Lock theme folder and type is not 5;
            // otherwise it is queued for every type except 4099. Example: 4099 with any other path
            // is not copied.
            if(data_themepath!=null&&5 != type && data_themepath.endsWith("/widget/lockscreen/locktheme/91Lock/"))
                LockerMgr.copyThemeToData(ctx, themePath,item.themeSkinType);
        else if(4101 == type || 4100 == type){
                LockerMgr.copyThemeToData(ctx, themePath,item.themeSkinType);
            }else if(4103 == type || 4104 == type){
            LockerMgr.copyThemeToData(ctx, themePath,item.themeSkinType);
            }else if(4099 != type){
                LockerMgr.copyThemeToData(ctx, themePath,item.themeSkinType);
            }
        }

        // Refreshes the list, if one is given, after the settings are saved.
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Runs on a worker thread and swallows any failure. The custom wallpaper is deleted and
        // the type reset only when clearWallpaper is true and the current type is custom.
        LockThreadUtil.executeMore(new Runnable() {
            @Override
            public void run() {
                try {
                    // 清除自定义壁纸，恢复为锁屏背景
                    if (clearWallpaper && SettingsConfig.getInstance(ctx).getLockWallpaperType()
                            .equals("settings_custom_wallpaper_background")) {
                        WallpaperFileHelper.deleteWallpaper();
                        SettingsConfig.getInstance(ctx.getApplicationContext()).setLockWallpaperType("settings_lock_background");
                    }

                } catch (Exception e) {
                }
            }
        });

    }

    public static void applyLockTheme(Context ctx, LockItem item, BaseAdapter adapter){
        // Saves the theme and then starts the lock marked as coming from theme selection.
        applyLockThemeSettings(ctx, item, adapter);
        startLocker(ctx,true);

    }

    public static void applyLiveWallpaper(Context ctx, LockItem item){

    }

    public static void initLiveWallpaper(Context ctx){
        initLiveWallpaper(ctx, null);
    }

    public static void initLiveWallpaper(Context ctx, String path){

    }

    public static void exitLiveWallpaper(Context ctx){

    }

    public static void resetLiveWallpaper(Context ctx){

    }

    public static String getThemePathFromSD(Context context){
        // Maps the stored type to the key that holds its path; any type not listed returns "".
        // Example: type 4 with skin_used "abc" returns BASE_DIR + "/abc".
        int themeSkinType = SettingsConfig.getInstance(context).getInt("themeSkinType", 1);
        String themePath = "";
        if(themeSkinType == 1){
            themePath = SettingsConfig.getInstance(context).getString(ConfigHelper.SKIN_APT_PATH, "");
        }else if(themeSkinType == 4){
            String aptFileName = SettingsConfig.getInstance(context).getString("skin_used", "");
            themePath = LockUtil.BASE_DIR + "/" + aptFileName;
        }else if(themeSkinType == 4099){
            themePath = SettingsConfig.getInstance(context).getString("aptFilePath", "");
        }else if(themeSkinType == 4100 || themeSkinType == 4101){
            themePath = SettingsConfig.getInstance(context).getString(ConfigHelper.SKIN_APT_PATH, "");
        }

        return themePath;
    }

    /**
     * 获取配置文件的最后修改时间
     * @param context 上下文
     * @param aptPath LockConfig.xml的父文件 即aptPath
     * @return 上一次的时间
     */
    public static String getLockConfigLastMdyTime(Context context, String aptPath) {
        // LockConfig.xml is looked up in aptPath's parent folder; for example, "/sd/t/x.apt" gives
        // "/sd/t/LockConfig.xml". Its lastModified value is returned as text, which is "0" when
        // that file does not exist. If aptPath is null or missing, the stored time is returned
        // instead.
        if (aptPath != null && LockFileUtil.isFileExits(aptPath)) {
            String configFileName = "/LockConfig.xml";
            String configPath = new File(aptPath).getParent() + configFileName;
            File configFile = new File(configPath);
            if (LockFileUtil.isFileExits(aptPath)) {
                return configFile.lastModified() + "";
            }
        }
        return SettingsConfig.getInstance(context).getThemeConfigLastTime() + "";

    }

    /**
     * 设置配置文件的最后修改时间
     * @param context 上下问
     * @param aptPath LockConfig.xml的父文件 即aptPath
     */
    public static void setLockConfigLastMdyTime(Context context, String aptPath) {
        // Stores the same lastModified value that getLockConfigLastMdyTime reads, so the two can
        // be compared later; nothing is stored for a null or missing aptPath.
        if (aptPath != null && LockFileUtil.isFileExits(aptPath)) {
            String configFileName = "/LockConfig.xml";
            String configPath = new File(aptPath).getParent() + configFileName;
            File configFile = new File(configPath);
            if (LockFileUtil.isFileExits(aptPath)) {
                SettingsConfig.getInstance(context).setThemeConfigLastTime(configFile.lastModified());
            }
        }
    }

    public static String getLockDataBasePath(Context context) {
        // A null context gives "". Otherwise the folder is created on each call, and the path is
        // returned without a trailing slash.
        if (context == null) {
            return "";
        }

        String lockPath = DATAPATH + context.getPackageName() + "/" + LOCK;

        LockFileUtil.createDir(lockPath);

        return lockPath;
    }

    public static String getLockDataFilePath(String filePath, Context context) {

        if (context == null) {
            return "";
        }

        // The entry name is the MD5 hex of the input string as given, so "/a/b" and "/a/b/" map to
        // different names. reBuildThemePath appends "/" before hashing.
        String lockPath = getLockDataBasePath(context);

        LockFileUtil.createDir(lockPath);

        filePath = lockPath + "/" + DigestUtils.md5Hex(filePath);

        return filePath;

    }

    /**
     * 复制主题到应用数据目录
     */
    public static synchronized void copyThemeToData(final Context ctx,final String srcPath,final int themeSkinType) {
        // Empty paths and paths shorter than 7 characters are ignored; for example, "/sd/a" (5
        // characters) is skipped. The synchronized lock covers only the submission, and the copy
        // runs later in the runnable.
        if (LockStringUtil.isEmpty(srcPath) || ("" + srcPath).length() < 7) {
            return;
        }
        LockThreadUtil.executeSingleForCopyTheme(new Runnable() {
            @Override
            public void run() {
                String sourcePath = srcPath;
                if (sourcePath != null && !"".equals(sourcePath)) {
                    // 源文件
                    String sourceFilePath = LockFileUtil.addSpritToPath(srcPath);

                    // The destination is named by the hash of the separator-ended source path.
                    String filePath = getLockDataFilePath(sourceFilePath, ctx);

                    String tempPath = filePath + TEMP;

                    File sourceFile = new File(sourceFilePath);

                    File tempFile = new File(filePath);

                    if (tempFile.exists()) {
                    }

                    // A copy is made only when the source exists and no copy sits at the
                    // destination yet, so an existing copy is not refreshed. Type 1 is copied as a
                    // single file; other types are copied as folders.
                    if (sourceFile.exists() && !tempFile.exists()) {
                        if (themeSkinType == 1)
                            LockFileUtil.copyfile(sourceFile, new File(tempPath), false);
                        else
                            LockFileUtil.copyFolder(sourceFilePath, tempPath);
                        // 重命名成功后删除数据目录中的其他文件
                        if (LockFileUtil.renameFile(tempPath, filePath)) {
                        /*
                         * 执行删文件操作
                         */
                            File f = new File(LockerMgr.getLockDataBasePath(ctx));
                            // After a successful rename, every other entry in the lock folder is
                            // deleted, including leftover temp copies, so only the current theme's
                            // copy is kept.
                            File[] files = f.listFiles();
                            for (File file : files) {
                                String absoluteFilePath = file.getAbsolutePath();
                                if (!absoluteFilePath.equals(filePath)) {

                                    if (new File(absoluteFilePath).isDirectory()) {
                                        LockFileUtil.delFolder(absoluteFilePath);
                                    } else {
                                        LockFileUtil.delFile(absoluteFilePath);
                                    }

                                }
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * 获得框架下的theme的位置
     * @param context
     * @param aptPath
     * @return
     */
    public static String reBuildThemePath(Context context,String aptPath) {
        // 判断文件名是否存在
        String packageName = context.getPackageName();
        // Falls back to the aptPath argument when no private copy is found.
        String sourceFilePath = aptPath;
        // For type 1, a file of the same name is looked for in the lock folder. For other types,
        // the aptPath argument is not used: the hash of the stored aptFilePath, with "/" added, is
        // looked up, and a directory found there is returned with a trailing slash.
        if (SettingsConfig.getInstance(context).getInt("themeSkinType", 1) == 1) {
            String filePath = DATAPATH + packageName + "/" + LOCK + "/" + LockFileUtil.getFileName(sourceFilePath, true);
            File file = new File(filePath);
            if (file.exists()) {
                sourceFilePath = filePath;
            }
        } else {
            String aptFilePath = SettingsConfig.getInstance(context).getString("aptFilePath", "");
            if (!aptFilePath.endsWith("/")) {
                aptFilePath = aptFilePath+"/";
            }
            String dataFilePath = getLockDataFilePath(aptFilePath,context);
            File file = new File(dataFilePath);
            if (file.isDirectory()) {
                sourceFilePath = dataFilePath + "/";
            }
        }
        return sourceFilePath;
    }

    // 是否为当前主题
    public static boolean isCurrentTheme(Context ctx, LockItem item){
        // Themes are matched by resId only.
        LockItem currentTeme = getCurrentTheme(ctx);
        return currentTeme != null && currentTeme.resId != null && currentTeme.resId.equals(item.resId);
    }

    public static LockItem getCurrentTheme(Context ctx) {
        // A new LockItem is built from settings on every call, so the result is never null.
        LockItem item = new LockItem();
        item.themeSkinType = SettingsConfig.getInstance(ctx).getThemeType();

        item.resId = SettingsConfig.getInstance(ctx).getString("skin_used", LockType.LOCKTYPE_DEFAULT.getFileName());
        item.resName = SettingsConfig.getInstance(ctx).getString("skin_name", "");
        item.themeSkinAptPath = SettingsConfig.getInstance(ctx).getString("aptFilePath", "");
        item.themeSkinApkPath = SettingsConfig.getInstance(ctx).getString("apkFilePath", "");
        item.themeId = SettingsConfig.getInstance(ctx).getString("pandaHomeThemeId", "");
        // isLiveWallpaper is set only when the stored wallpaper path resolves to a live wallpaper
        // path.
        if(LockCommonManager.getLiveWallPaperPath(SettingsConfig.getInstance(ctx).getString(ConfigHelper.CURRENT_WALLPAPER_PATH, ""), true) != null){
            item.isLiveWallpaper = true;
        }

        switch(item.themeSkinType){
            case 1:
                // Type 1 with an empty id falls back to "cn.com.nd.s". Type 2 gets resId "-2", the
                // same id applyLockThemeSettings skips when writing paths. Types 4100 and 4101
                // take their path from SKIN_APT_PATH instead of aptFilePath.
                if (item.resId == null || "".equals(item.resId)) {
                    item.resId = "cn.com.nd.s";
                }
                break;
            case 2:
                item.resId = "-2";
                item.resName = ctx.getResources().getString(R.string.lock_s_lock_style_hilock);
                break;
            case 4097:
                item.resName = "默认";
                break;
            case 4100:
            case 4101:
                item.themeSkinAptPath = SettingsConfig.getInstance(ctx).getString(ConfigHelper.SKIN_APT_PATH, "");
                break;
            default: break;

        }

        return item;
    }

    public static void askPandaHomeTheme(Context ctx){
        try {
            // Broadcasts a theme request that carries this app's package name; any failure is
            // printed.
            Intent intent = new Intent();
            intent.putExtra("packageName", ctx.getPackageName());
            intent.setAction("com.nd.android.pandahome.ASK_THEME");
            ctx.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取LockBg图片的宽W高H
     * @return int[0] => 宽W, int[1] => 高H
     */
    public static int[] getLockBgWH() {
        // aptFilePath is joined to the file names directly, so it must end with a separator.
        // bg.jpg is preferred, with bg.png used otherwise. Type 5 with an empty path gets a fixed
        // 720 by 1280.
        int[] result = new int[2];
        String sourceFilePath = SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).getString("aptFilePath", "");
        String jpgPath = sourceFilePath + "bg.jpg";
        String pngPath = sourceFilePath + "bg.png";
        int themeSkinType = SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).getInt("themeSkinType", 1);
        if(themeSkinType == 5 && LockStringUtil.isEmpty(sourceFilePath)){
            result[0] = 720;
            result[1] = 1280;
        } else if (LockFileUtil.isFileExits(jpgPath)) {
            result = LockBitmapUtils.getImageWH(jpgPath);
        } else {
            result = LockBitmapUtils.getImageWH(pngPath);
        }

        return result;
    }

    public static boolean isAndroidSystemPwd(Context mContext) {
        // Delegates to LockControl.
        return LockControl.isAndroidSystemPwd(mContext);
    }

    public static void resetOldDefault(Context ctx){
        // Builds a type 1 item with themeSkinZnsType 1, so applyLockThemeSettings takes its final
        // branch and stores skin type "sdcard_zns". Because 1 is not 4099, a single-file copy is
        // queued. clearWallpaper is false, so a custom wallpaper is kept.
        String aptFilePath = LockFileUtil.getCombinedPath(CommonPaths.getLockThemeDir(1), "com.lock.locktheme.old_default.apt");
        LockItem item = new LockItem();
        item.resId = "com.lock.locktheme.old_default";
        item.resPkgName = "com.lock.locktheme.old_default";
        item.downloadUrl = "";
        item.resName = "星空闪烁";
        item.apkUrl = "";
        item.previewUrl = "http://cdn.example/rbreszy/theme/app/android/zns_preview_default_big.jpg";
        item.themeSkinType = 1;
        item.themeSkinZnsType = 1;
        item.themeSkinAptPath = aptFilePath;
        applyLockThemeSettings(ctx, item, null, false);
    }

    /** 读取配置文件中的锁屏类型 */
    public static int getLockType(String configPath)
    {
        // Any failure to read or parse the file, such as a missing file or bad JSON, leaves the
        // result at 4097; a missing "locktype" field also gives 4097.
        int locktype = 4097;
        try {
            String content = LockFileUtil.readFileContent(configPath);
            JSONObject root = new JSONObject(content);
            locktype = root.optInt("locktype", 4097);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return locktype;
    }

    /** 重启锁屏 */
    public static void reStartLockService(Context context) {
        // Stops LockService and then starts it again with a new intent; any failure is printed and
        // swallowed.
        try {
            Intent stopIntent = new Intent(context, LockService.class);
            context.stopService(stopIntent);
            Intent startIntent = new Intent(context, LockService.class);
            context.startService(startIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
