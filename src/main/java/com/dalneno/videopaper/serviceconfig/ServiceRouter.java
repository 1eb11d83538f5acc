/*
 * Maps numeric page ids 1 to 10 to app screens in two ways. createIntent builds an Intent for the
 * caller to start. openPage starts the screen at once, through each activity's own start or launch
 * method or through openWebView, using AppContext.getContext(). Ids 7, 9 and 10 all use
 * CommonWebViewActivity; 9 and 10 differ only in the URL that buildHomeUrlBundle or
 * buildWebUrlBundle builds. Unknown ids give null from createIntent and do nothing in openPage.
 * The id table in the two switches must be kept in step.
 */
package com.dalneno.videopaper.serviceconfig;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.common.Constants;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.videopaper.activity.CommonWebViewActivity;
import com.dalneno.videopaper.activity.MeasureCalculationActivity;
import com.dalneno.videopaper.activity.MineActivity;
import com.dalneno.videopaper.activity.WallpaperChannelActivity;
import com.dalneno.videopaper.hotsearch.activity.HotSearchActivity;
import com.dalneno.videopaper.serviceconfig.activity.AllServiceActivity;
import com.dalneno.videopaper.url.UrlBuilder;
import com.dalneno.videopaper.draralio.YLLittleVideoActivity;
import com.dalneno.weather.FLWeatherMainActivity;

/**
 * 服务页面路由
 */

public class ServiceRouter {

    /**
     * 网页 Url
     */
    public static final String WEBVIEW_URL = "url";

    /**
     * 根据页面 ID 创建 Intent
     *
     * @return Intent，context 为空或页面 ID 未知时为 null
     */
    public static Intent createIntent(Context context, int pageId, Bundle bundle) {
        if (context == null) {
            return null;
        }
        // clazz stays null for any id outside 1 to 10, which skips Intent creation and makes the
        // method return null.
        Class<?> clazz = null;
        switch (pageId) {
            case 1:
                clazz = HotSearchActivity.class;
                break;
            case 2:
                clazz = FLWeatherMainActivity.class;
                break;
            case 3:
                clazz = WallpaperChannelActivity.class;
                break;
            case 4:
                clazz = MeasureCalculationActivity.class;
                break;
            case 5:
                clazz = AllServiceActivity.class;
                break;
            case 6:
                clazz = MineActivity.class;
                break;
            case 7:
            case 9:
            case 10:
                clazz = CommonWebViewActivity.class;
                break;
            case 8:
                clazz = YLLittleVideoActivity.class;
                break;
        }

        Intent intent = null;
        if (clazz != null) {
            // For ids 9 and 10, any caller bundle is replaced by the built URL bundle and the id
            // is rewritten to 7, so the web-view branch below handles all three alike. For
            // example, id 10 ends up with the buildWebUrlBundle URL as the webviewstrkey extra.
            if (pageId == 9 || pageId == 10) {
                // 首页、网页 两者都是 Activity 相同，只是 Url 不同而已
                bundle = (pageId == 9) ? buildHomeUrlBundle() : buildWebUrlBundle();
                pageId = 7;
            }
            intent = new Intent(context, clazz);
            // A null bundle yields a bare Intent for the target class. Ids 9 and 10 never reach
            // this point with null, because their bundle is always built.
            if (bundle != null) {
                // The web view gets only the URL and the operate-bar flag, not the rest of the
                // bundle; an empty URL leaves the Intent with no extras.
                if (pageId == 7) {
                    String url = bundle.getString(WEBVIEW_URL);
                    if (!TextUtils.isEmpty(url)) {
                        intent.putExtra("webviewstrkey", url);
                        intent.putExtra("show_operate_bar", true);
                    }
                } else {
                    // Every other page gets all bundle entries copied as extras.
                    intent.putExtras(bundle);
                }
            }
        }

        return intent;
    }

    /**
     * 根据页面 ID 打开对应页面
     *
     * @param pageId 页面 ID
     * @param bundle 页面参数
     */
    public static void openPage(int pageId, Bundle bundle) {
        // Unlike createIntent, this starts the page itself. It uses the bundle only for id 7 and
        // silently ignores unknown ids.
        switch (pageId) {
            case 1:
                openHotSearch();
                break;
            case 2:
                openWeather();
                break;
            case 3:
                openWallpaperChannel();
                break;
            case 4:
                openMeasure();
                break;
            case 5:
                openAllServices();
                break;
            case 6:
                openMine();
                break;
            case 7:
                openWebView(bundle);
                break;
            case 8:
                openLittleVideo();
                break;
            case 9:
                openHomeWebPage();
                break;
            case 10:
                openWebPage();
                break;
        }
    }

    /**
     * 搜索
     */
    private static void openHotSearch() {
        HotSearchActivity.start(AppContext.getContext());
    }

    /**
     * 天气
     */
    private static void openWeather() {
        FLWeatherMainActivity.start(AppContext.getContext());
    }

    /**
     * 壁纸频道
     */
    private static void openWallpaperChannel() {
        WallpaperChannelActivity.start(AppContext.getContext());
    }

    /**
     * 测量
     */
    private static void openMeasure() {
        MeasureCalculationActivity.launch(AppContext.getContext());
    }

    /**
     * 全部服务
     */
    private static void openAllServices() {
        AllServiceActivity.start(AppContext.getContext());
    }

    /**
     * 我的
     */
    private static void openMine() {
        MineActivity.launch(AppContext.getContext());
    }

    /**
     * 艺览小视频
     */
    private static void openLittleVideo() {
        YLLittleVideoActivity.start(AppContext.getContext());
    }

    /**
     * 首页
     */
    private static void openHomeWebPage() {
        openWebView(buildHomeUrlBundle());
    }

    /**
     * 构建首页 Url 参数
     *
     * @return home Url 参数
     */
    private static Bundle buildHomeUrlBundle() {
        // The URL comes from UrlBuilder.buildUrl with fixed arguments and is stored under
        // WEBVIEW_URL, where openWebView and createIntent look for it.
        Bundle bundle = new Bundle();
        String url = UrlBuilder.buildUrl(AppContext.getContext(), 318, 0);
        bundle.putString(WEBVIEW_URL, url);
        return bundle;
    }

    /**
     * 网页
     */
    private static void openWebPage() {
        openWebView(buildWebUrlBundle());
    }

    /**
     * 构建网页 Url 参数
     *
     * @return web Url 参数
     */
    private static Bundle buildWebUrlBundle() {
        Bundle bundle = new Bundle();
        String url = UrlBuilder.buildModuleUrl(AppContext.getContext(), -9,
                3, Constants.CHANNEL_ID);
        bundle.putString(WEBVIEW_URL, url);
        return bundle;
    }

    /**
     * CommonWebViewActivity starts only when the bundle holds a non-empty URL; a null bundle or an
     * empty URL does nothing. NEW_TASK is set because Android requires it when starting from a
     * non-activity context. The start goes through IntentUtils.startActivitySafely.
     */
    private static void openWebView(Bundle bundle) {
        if (bundle != null) {
            String url = bundle.getString(WEBVIEW_URL);
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(AppContext.getContext(), CommonWebViewActivity.class);
                intent.putExtra("webviewstrkey", url);
                intent.putExtra("show_operate_bar", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentUtils.startActivitySafely(AppContext.getContext(), intent);
            }
        }
    }
}
