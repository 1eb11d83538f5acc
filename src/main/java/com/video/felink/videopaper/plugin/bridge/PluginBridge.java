/*
 * Keeps the plugin's current-video JSON in a static cache backed by a private preferences file,
 * opens plugin pages by URL, and broadcasts events to the host launcher packages. The cache fields
 * are guarded by the class lock that the synchronized methods share. getInfoJson loads the cache
 * on first use, while saveInfoJson updates it at once and lets the preference write finish in the
 * background. The enabled flag lives in the same file and gates reportEvent.
 */
package com.video.felink.videopaper.plugin.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.common.Constants;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.videopaper.activity.CommonWebViewActivity;

/**
 * 视频壁纸插件与宿主桌面之间的桥：保存/读取当前壁纸视频信息(json)，打开插件页面，向宿主上报事件
 */
public class PluginBridge {
    private static final String PREFS = "video_plugin_bridge";
    private static final String KEY_INFO = "current_video_info";
    private static final String KEY_ENABLED = "enabled";

    /** 发给宿主桌面的事件广播 */
    private static final String ACTION_PLUGIN_EVENT = "com.video.felink.videopaper.plugin.ACTION_EVENT";
    private static final String EXTRA_EVENT_ID = "id";
    private static final String EXTRA_PAGE = "page";
    private static final String EXTRA_ACTION = "action";
    private static final String EXTRA_TIMESTAMP = "timestamp";
    private static final String EXTRA_DURATION = "duration";

    private static String sInfoJson;
    /**
     * Kept apart from sInfoJson because null is a valid loaded value, meaning nothing was saved.
     */
    private static boolean sLoaded;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 从本地读出保存的当前视频信息，之后isReady为true
     */
    public static synchronized void load() {
        // The default is null, so with nothing saved the cache stays null, yet sLoaded still turns
        // true and later reads do not reread the file.
        sInfoJson = prefs(AppContext.getContext()).getString(KEY_INFO, null);
        sLoaded = true;
    }

    public static synchronized boolean isReady() {
        return sLoaded;
    }

    /**
     * 当前视频信息，未保存过时为null；尚未load时先load
     */
    public static synchronized String getInfoJson() {
        if (!sLoaded) {
            load();
        }
        return sInfoJson;
    }

    public static synchronized void saveInfoJson(String json) {
        // Memory is updated first, so readers see the new value at once while apply writes to disk
        // asynchronously; a null json removes the saved entry.
        sInfoJson = json;
        sLoaded = true;
        prefs(AppContext.getContext()).edit().putString(KEY_INFO, json).apply();
    }

    /**
     * 宿主桌面卸载后关闭插件，不再向宿主上报事件
     */
    public static void setEnabled(Context context, boolean enabled) {
        // Not synchronized, since it touches only the preference and not the cached fields.
        prefs(context).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    /**
     * 打开插件页面：http(s)地址在应用内网页打开（showReturnButton时显示带返回键的操作栏），
     * 其他地址(scheme)交给本应用内的页面；bundle作为附加参数
     */
    public static void startPlugin(String url, Bundle bundle, boolean showReturnButton) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = AppContext.getContext();
        Intent intent;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            intent = new Intent(context, CommonWebViewActivity.class);
            intent.putExtra(CommonWebViewActivity.WEBVIEWSTRKEY, url);
            intent.putExtra(CommonWebViewActivity.SHOW_OPERATE_BAR, showReturnButton);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Restricting the package keeps the view intent inside this app even when other apps
            // handle the scheme.
            intent.setPackage(context.getPackageName());
        }
        if (bundle != null) {
            // Added after the web-view extras, so a bundle key of the same name replaces them.
            intent.putExtras(bundle);
        }
        IntentUtils.startActivitySafely(context, intent);
    }

    /**
     * 向宿主桌面广播一个事件（如5：推荐分享）；插件已关闭时不上报
     */
    public static void reportEvent(Context context, int id, String page, String action, String timestamp, String duration) {
        // The flag defaults to true, so events go out until setEnabled(false) has been stored.
        if (context == null || !prefs(context).getBoolean(KEY_ENABLED, true)) {
            return;
        }
        // One broadcast per host package, each limited to that package, so every event is sent
        // twice.
        for (String host : new String[]{Constants.PACKAGE_NAME_PRIMARY, Constants.PACKAGE_NAME_SECONDARY}) {
            Intent intent = new Intent(ACTION_PLUGIN_EVENT);
            intent.setPackage(host);
            intent.putExtra(EXTRA_EVENT_ID, id);
            intent.putExtra(EXTRA_PAGE, page);
            intent.putExtra(EXTRA_ACTION, action);
            intent.putExtra(EXTRA_TIMESTAMP, timestamp);
            intent.putExtra(EXTRA_DURATION, duration);
            context.sendBroadcast(intent);
        }
    }
}
