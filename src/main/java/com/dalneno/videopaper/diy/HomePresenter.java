/*
 * Home-screen logic. The background jobs (update check, message counts, APK download) run through
 * ThreadUtils and report back on the UI thread, to HomeView or through the event bus. Two statics
 * link the download flow: downOpenApp stores the finished file in sDownloadedApk and posts
 * "event_download_task_finished", and onDownloadFinished installs it only while sRunning is true.
 * onStart must therefore have run before a download can be installed. Config, permission, push,
 * web-page and recorder calls are one-step forwards.
 */
package com.dalneno.videopaper.diy;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.event.EventBus;
import com.dalneno.corelib.net.data.RequestProcessor;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.util.NetworkUtil;
import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.corelib.util.config.ConfigCache;
import com.dalneno.sdk.util.FileDownloader;
import com.dalneno.videopaper.action.DownloadSettings;
import com.dalneno.videopaper.activity.CommonWebViewActivity;
import com.dalneno.videopaper.maker.recorder.RecorderActivity;
import com.dalneno.videopaper.message.MessageCountManager;
import com.dalneno.videopaper.update.UpdateInfo;
import com.dalneno.videopaper.util.PushHelper;
import com.vellano.account.login.LoginManager;

import org.json.JSONObject;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;


/**
 * 主页的逻辑：版本更新、新消息数、服务配置、权限、推送，以及推送带来的应用下载与网页
 */
public class HomePresenter {

    /** 版本更新接口，参数version为当前版本名 */
    private static final String UPDATE_URL = "http://home.service.example/app/checkUpdate";

    /** 定位权限的请求码，与主页onRequestPermissionsResult一致 */
    private static final int REQUEST_LOCATION = 100;

    /** 主页是否在运行，退出主页时置为false */
    private static boolean sRunning = false;

    /** 已下载完、待安装的应用 */
    private static File sDownloadedApk;

    /**
     * Callbacks for results; they are always invoked on the UI thread.
     */
    private final HomeView view;

    public HomePresenter(HomeView view) {
        this.view = view;
    }

    public static void setRunning(boolean running) {
        sRunning = running;
    }

    /**
     * 后台检查新版本，有新版本时回调onUpdateChecked
     */
    public void checkAppUpdate() {
        // The request runs off the UI thread. When there is no update or the request fails, no
        // callback is made.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final UpdateInfo info = requestUpdateInfo();
                if (info != null) {
                    AppContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.onUpdateChecked(info);
                        }
                    });
                }
            }
        });
    }

    private static UpdateInfo requestUpdateInfo() {
        HashMap<String, String> params = new HashMap<>();
        try {
            // If reading or encoding the version throws, an empty version is sent instead.
            params.put("version", URLEncoder.encode(NetworkUtil.getSoftVersion(AppContext.getContext()), "UTF-8"));
        } catch (Exception e) {
            params.put("version", "");
        }
        JSONObject json = new RequestProcessor(UPDATE_URL).requestJson(params, true);
        // code为0时有新版本
        JSONObject data = json == null ? null : json.optJSONObject("data");
        // data is null whenever json is null, so json is only dereferenced after that check has
        // passed.
        if (data == null || json.optInt("code", -1) != 0) {
            return null;
        }
        UpdateInfo info = new UpdateInfo();
        // Missing fields become "" through optString, and a missing forceUpdate becomes false.
        info.versionName = data.optString("versionName");
        info.content = data.optString("content");
        info.downloadUrl = data.optString("downloadUrl");
        info.forceUpdate = data.optBoolean("forceUpdate");
        return info;
    }

    /**
     * 已登录时后台读取新消息数（关注、评论、点赞、粉丝），回调onCountLoaded
     */
    public void requestMessageCount() {
        // Guests get no callback at all, and the counts stay as they were shown before.
        if (!LoginManager.getInstance().hasUser()) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                MessageCountManager manager = MessageCountManager.getInstance();
                // The four counts are in the order follower, comment, like, fans.
                int[] counts = {manager.getFollowerCount(), manager.getCommentCount(), manager.getLikeCount(),
                        manager.getFansCount()};
                // size sums the counts and most keeps the largest. For example, {2, 0, 5, 1} gives
                // total 8 and goldNum 5.
                int size = 0;
                int most = 0;
                for (int count : counts) {
                    size += count;
                    most = Math.max(most, count);
                }
                // Copied into final locals so the inner Runnable can use them.
                final int total = size;
                final int goldNum = most;
                AppContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onCountLoaded(total, goldNum);
                    }
                });
            }
        });
    }

    /**
     * 主页宫格与菜单的服务配置：缓存过期时在后台重新拉取
     */
    public void requestServiceConfig() {
        // Return values are ignored; the calls only trigger the cache's own refresh.
        ConfigCache.getInstance().getConfig("LauncherNewHomePage");
        ConfigCache.getInstance().getConfig("LauncherNewBaseConfiguration");
    }

    /**
     * 天气需要定位，未授权时申请定位权限
     */
    public void checkPermissions(Activity activity) {
        // Below API 23 permissions are granted at install time, so there is nothing to request.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        // Only coarse location is checked, but coarse and fine are requested together. The answer
        // arrives in the activity's onRequestPermissionsResult with code 100.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
    }

    public void initPush(Context context) {
        PushHelper.registerPush(context);
    }

    /**
     * Sets the flag that onDownloadFinished requires before it installs anything.
     */
    public void onStart(Context context) {
        setRunning(true);
    }

    /**
     * 回到主页时刷新新消息数
     */
    public void onResume(Context context) {
        requestMessageCount();
    }

    /**
     * 下载推送的应用（url为安装包地址），下载完成后发出下载完成事件，由主页安装
     */
    public static void downOpenApp(final DownloadSettings.ActionInfo actionInfo) {
        if (actionInfo == null || TextUtils.isEmpty(actionInfo.url)) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // getExternalFilesDir returns null when external storage is unavailable, and the
                // app's internal files directory is then used.
                File dir = AppContext.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                // The file is named after resId when present, otherwise after the URL's hash code.
                // For example, resId "77" gives 77.apk, and the same URL without resId always maps
                // to the same file, which a new download overwrites.
                String name = TextUtils.isEmpty(actionInfo.resId) ? String.valueOf(actionInfo.url.hashCode()) : actionInfo.resId;
                File apk = new File(dir == null ? AppContext.getContext().getFilesDir() : dir, name + ".apk");
                try {
                    FileDownloader.download(actionInfo.url, apk.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure no event is posted and sDownloadedApk keeps its earlier value.
                    return;
                }
                // Stored before the event is posted, so a listener reacting to the event finds the
                // file.
                sDownloadedApk = apk;
                EventBus.getInstance().post("event_download_task_finished", null);
            }
        });
    }

    /**
     * 下载完成：主页在运行时安装刚下载的应用
     */
    public void onDownloadFinished(Context context) {
        File apk = sDownloadedApk;
        // While the home screen is not running, the file stays recorded and a later call can still
        // install it. A file deleted in the meantime is skipped.
        if (apk == null || !sRunning || !apk.exists()) {
            return;
        }
        // Cleared before installing, so one download triggers one install.
        sDownloadedApk = null;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivitySafely(context, intent);
    }

    /**
     * 推送的网页在应用内浏览器打开
     */
    public void openWebUrl(Context context, DownloadSettings.ActionInfo actionInfo) {
        if (actionInfo == null || TextUtils.isEmpty(actionInfo.url)) {
            return;
        }
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        // The extra keys are the ones CommonWebViewActivity reads; a null title is passed as is.
        intent.putExtra("webviewstrkey", actionInfo.url);
        intent.putExtra("common_title", actionInfo.title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivity(context, intent);
    }

    /**
     * 打开拍摄页
     *
     * @param from 入口，1为视频首页
     */
    public void startRecord(Context context, int from) {
        // Always starts with 0 as the third argument.
        RecorderActivity.start(context, from, 0);
    }
}
