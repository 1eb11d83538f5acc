/*
 * Abstract base for push-message parsers. The type constants name how a push is acted on. open()
 * matches the push's trimmed type against these constants and calls one of the abstract handlers;
 * it can disable the push id first and submits an analytics event afterwards. Subclasses supply
 * the type key, parsing, the availability check and the handlers. The protected helpers fetch a
 * push image through an on-disk cache, compare an installed app's version and list the allowed
 * fallback types.
 */
package com.baidu.screenlock.core.common.pushmsg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.screenlock.analytics.HiAnalytics;
import com.baidu.screenlock.core.common.constants.CommonPaths;
import com.baidu.screenlock.core.common.net.CommonNetOptManager;
import com.baidu.screenlock.core.common.util.AndroidPackageUtils;
import com.baidu.screenlock.core.common.util.DigestUtils;
import com.nd.hilauncherdev.kitset.util.LockFileUtil;
import com.nd.hilauncherdev.kitset.util.LockStringUtil;
import com.nd.hilauncherdev.kitset.util.LockTelephoneUtil;

/**
 * Type: BasePushParser
 */
public abstract class BasePushParser {

    /**
     * 启动Intent
     */
    public static final String TYPE_START_INTENT = "Intent";
    /**
     * 启动网页
     */
    public static final String TYPE_START_WEB = "WebView";
    /**
     * 启动网页(91接入)
     */
    public static final String TYPE_START_WEB_91 = "WebView_91";
    /**
     * 启动go 搜索搜索框web_91
     */
    public static final String TYPE_START_GO_SEARCH_WEBVIEW = "GoSearchWebView";
    /**
     * 下载apk
     */
    public static final String TYPE_DOWNLOAD_APK = "Apk";
    /**
     * 下载壁纸
     */
    public static final String TYPE_DOWNLOAD_IMG = "Img";
    /**
     * 下载锁屏程序
     */
    public static final String TYPE_DOWNLOAD_LOCK = "Lock";
    /**
     * 下载金刚锁屏资源
     */
    public static final String TYPE_DOWNLOAD_THEME = "Theme";

    // 返回类型
    public abstract String getTypeKey();

    // 通知（开屏显示、推送通知栏弹出类等）、透传信息（通知绑定后的其他信息）
    public abstract void parse(Context context, PushInfo pushInfo);

    // Intent打开方式
    public abstract void parseIntent(Context context, PushInfo pushInfo);

    // WEB打开方式
    public abstract void parseWebView(Context context, PushInfo pushInfo);

    // WEB打开方式(91接入)
    public abstract void parseWebView_91(Context context, PushInfo pushInfo);

    // apk下载打开方式
    public abstract void parseDownloadAPK(Context context, PushInfo pushInfo);

    // 下载静态资源
    public abstract void parseDownloadImg(Context context, PushInfo pushInfo);

    // 下载静态资源
    public abstract void parseDownloadLock(Context context, PushInfo pushInfo);

    // 下载静态资源
    public abstract void parseDownloadTheme(Context context, PushInfo pushInfo);

    // 判断其是否符合推送
    public abstract boolean isAvailable(Context context, PushInfo pushInfo);

    /**
     * Acts on a push by its type. When addID is true, the push id is disabled before dispatch, so
     * that step runs even if the handler then fails. Types match case-sensitively after trimming,
     * so " Apk " still reaches parseDownloadAPK. TYPE_START_GO_SEARCH_WEBVIEW and unknown types
     * call no handler but still reach the analytics event. Any exception, including one from a
     * null type, is printed and swallowed.
     */
    public void open(Context context, PushInfo pushInfo, boolean addID) {
        try {
            if (addID) PushManager.disablePushId(context, pushInfo);

            if (pushInfo.getType().trim().equals(TYPE_START_INTENT)) {
                parseIntent(context, pushInfo);
            } else if (pushInfo.getType().trim().equals(TYPE_START_WEB)) {
                parseWebView(context, pushInfo);
            } else if (pushInfo.getType().trim().equals(TYPE_START_WEB_91)) {
                parseWebView_91(context, pushInfo);
            } else if (pushInfo.getType().trim().equals(TYPE_DOWNLOAD_APK)) {
                parseDownloadAPK(context, pushInfo);
            } else if (pushInfo.getType().trim().equals(TYPE_DOWNLOAD_IMG)) {
                parseDownloadImg(context, pushInfo);
            } else if (pushInfo.getType().trim().equals(TYPE_DOWNLOAD_LOCK)) {
                parseDownloadLock(context, pushInfo);
            } else if (pushInfo.getType().trim().equals(TYPE_DOWNLOAD_THEME)) {
                parseDownloadTheme(context, pushInfo);
            }

            if (pushInfo != null) {
                // Sent only when the handler returns normally; an exception from a handler jumps
                // to the catch and skips this event.
                HiAnalytics.instance(context).submitEvent(context, 31050206, pushInfo.getTitle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从网络加载推送的Bitmap
     */
    protected Bitmap downloadBitmap(String url, boolean isRefresh) {
        // Returns null for an empty url. Otherwise the image is kept at the market cache directory
        // plus the MD5 of the url. A second call with the same url and isRefresh false decodes the
        // existing file without downloading, while isRefresh true always downloads first. If the
        // file is still missing or is not a valid image, decodeFile yields null.
        if (!LockStringUtil.isEmpty(url)) {
            String downloadDir = CommonPaths.CACHES_HOME_MARKET;
            String fileName = DigestUtils.MD5(url);
            String filePath = downloadDir + fileName;
            LockFileUtil.createDir(downloadDir);
            if (isRefresh || !LockFileUtil.isFileExits(filePath))
                CommonNetOptManager.downloadImageByURL(url, filePath);
            return BitmapFactory.decodeFile(filePath);
        }
        return null;
    }

    /**
     * 检验应用最新版本
     */
    protected boolean isNewestApp(Context context, String packageName, int latestVersionCode) {
        // True only when the package is installed with a version code at or above the given one.
        // For example, installed 12 against 10 gives true, against 15 gives false, and a missing
        // package gives false.
        if (AndroidPackageUtils.isPkgInstalled(context, packageName)) {
            int versionCode = LockTelephoneUtil.getVersionCode(context, packageName);
            if (versionCode >= latestVersionCode) {
                return true;
            }
        }
        return false;
    }

    protected boolean isSupportDefaultType(String type) {
        if (type == null) {
            return false;
        }

        // Only these three types can serve as a fallback, and the match is exact with no trimming,
        // unlike the dispatch in open().
        return type.equals(TYPE_START_WEB) || type.equals(TYPE_START_WEB_91) || type.equals(TYPE_DOWNLOAD_APK);
    }

    /**
     * CommonPushParser passes an implementation of this to push(). Its open dispatches the push by
     * type, and its close only disables the push id.
     */
    public static interface PushCallback {
        public void open(Context context, PushInfo pushInfo);

        public void close(Context context, PushInfo pushInfo);
    }
}
