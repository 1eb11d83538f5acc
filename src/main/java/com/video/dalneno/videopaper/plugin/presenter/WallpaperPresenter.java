/*
 * Applies a chosen video as the home-screen live wallpaper and a video or picture as the
 * lock-screen background. setWallpaper sends each non-null input down its own path. The desktop
 * path either restarts this app's wallpaper service when it already runs, or opens the system
 * live-wallpaper picker and sets waitingLiveWallpaper, which onResume later reads to confirm
 * success. The lock path stores the target, sends a JSON bundle to LockToHomeService and enables
 * the lock screen.
 */
package com.video.dalneno.videopaper.plugin.presenter;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.screenlock.lockcore.service.LockToHomeService;
import com.dalneno.corelib.common.AppPreferences;
import com.dalneno.corelib.common.AppSettings;
import com.dalneno.corelib.config.CoreConfig;
import com.dalneno.corelib.lockscreen.LockScreenUtils;
import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.diymake.DiyWallpaperData;
import com.dalneno.videopaper.service.VideoWallpaperService;
import com.dalneno.videopaper.wallpaper.WallpaperConfig;
import com.dalneno.videopaper.wallpaper.WallpaperServiceManager;

import org.json.JSONObject;

import java.io.File;

/**
 * 把本地视频设为桌面视频壁纸，或把视频/图片设为锁屏背景
 */
public class WallpaperPresenter {

    /**
     * The activity given at construction; onResume checks and shows its message through this one,
     * while setWallpaper works on the activity passed to it.
     */
    private final Activity activity;
    /** 已请求系统设置本应用的动态壁纸，回到页面时确认结果 */
    private boolean waitingLiveWallpaper;

    public WallpaperPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * wallpaperData不为空时设为桌面壁纸，lockData不为空时设为锁屏背景
     */
    public void setWallpaper(Activity activity, DiyWallpaperData wallpaperData, LockData lockData) {
        // The two branches are independent, so a null for one still applies the other, and both
        // can run in one call.
        if (wallpaperData != null) {
            setDesktopWallpaper(activity, wallpaperData);
        }
        if (lockData != null) {
            setLockWallpaper(activity, lockData);
        }
    }

    /**
     * 从系统壁纸设置返回：本应用的壁纸已生效则提示成功
     */
    public void onResume() {
        if (waitingLiveWallpaper) {
            // Cleared before the check so one return from the picker gives at most one message; if
            // the user left without choosing this wallpaper, nothing is shown.
            waitingLiveWallpaper = false;
            if (isOwnWallpaperActive(activity)) {
                ToastUtils.show(activity, R.string.fp_set_success);
            }
        }
    }

    private void setDesktopWallpaper(Activity activity, DiyWallpaperData data) {
        CoreConfig.getInstance(activity).setVideoPath(data.path);
        // The id is derived from the path, so the same file always gets the same id: path "/a"
        // hashes to 1554 and gives "diy_1554". The hash can be negative.
        CoreConfig.getInstance(activity).setVideoId("diy_" + data.path.hashCode());

        // Set before either branch below, with sound following the app setting, so it is in place
        // whichever way the wallpaper starts.
        WallpaperConfig config = WallpaperConfig.getDefault();
        config.soundOn = AppSettings.getInstance(activity.getApplication()).isSoundOn();
        WallpaperServiceManager.getInstance().setConfig(config);

        if (isOwnWallpaperActive(activity)) {
            // 本应用的壁纸正在运行，换视频即可
            WallpaperServiceManager.getInstance().start(activity.getApplicationContext());
            ToastUtils.show(activity, R.string.fp_set_success);
        } else {
            // The picker opens with this app's VideoWallpaperService preselected, and the user
            // still has to confirm it there.
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(activity, VideoWallpaperService.class));
            try {
                activity.startActivity(intent);
                // Set only once startActivity has returned, so when no activity handles the intent
                // the exception is logged and onResume shows nothing.
                waitingLiveWallpaper = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setLockWallpaper(Context context, LockData data) {
        // The target path is stored before the service call, whatever that call's outcome.
        AppPreferences.getInstance(context).setLockTarget(data.getPath());
        try {
            JSONObject param = new JSONObject();
            param.put("id", data.getId());
            param.put("path", data.getPath());
            String thumb = data.getThumb();
            if (thumb != null && thumb.startsWith("/")) {
                thumb = Uri.fromFile(new File(thumb)).toString();
            }
            param.put("thumb", thumb == null ? "" : thumb);
            Intent intent = new Intent(context, LockToHomeService.class);
            intent.putExtra("cmdType", "applyCustomBackground");
            // the background's name registered in assets/LockerManifest.xml; the video itself is in the bundle
            intent.putExtra("customBGName", "video");
            intent.putExtra("customBGBundle", param.toString());
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached even when building or sending the command threw, because the catch above only
        // logs.
        LockScreenUtils.enableLockScreen(context);
        ToastUtils.show(context, R.string.fp_set_success);
    }

    private static boolean isOwnWallpaperActive(Context context) {
        WallpaperInfo info;
        try {
            info = WallpaperManager.getInstance(context).getWallpaperInfo();
        } catch (Throwable e) {
            // 取不到当前壁纸（系统壁纸服务不可用）时按未设置处理，交给系统设置页
            e.printStackTrace();
            return false;
        }
        // getWallpaperInfo is null for a static image wallpaper, so only a live wallpaper from
        // this same package counts as active.
        return info != null && context.getPackageName().equals(info.getPackageName());
    }
}
