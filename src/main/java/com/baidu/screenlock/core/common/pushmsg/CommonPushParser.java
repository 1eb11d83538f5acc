/*
 * Shared behaviour for push parsers whose subclasses differ mainly in how push() shows a message.
 * parse() builds a PushCallback, fetches the icon on a worker thread and hands both to push(); the
 * callback's open later dispatches by type to the handlers here. Intent and WebView pushes are
 * handled with fallbacks, while the other handlers have empty bodies. isAvailable() filters pushes
 * by installed versions and URLs.
 */
package com.baidu.screenlock.core.common.pushmsg;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.baidu.screenlock.analytics.HiAnalytics;
import com.baidu.screenlock.core.common.util.AndroidPackageUtils;
import com.nd.hilauncherdev.kitset.util.LockStringUtil;
import com.nd.hilauncherdev.kitset.util.LockSystemUtil;
import com.nd.hilauncherdev.kitset.util.LockTelephoneUtil;
import com.nd.hilauncherdev.kitset.util.LockThreadUtil;

/**
 * Type: CommonPushParser
 */
public abstract class CommonPushParser extends BasePushParser {

    /**
     * Does nothing for a null push or a null type. The callback's open repeats
     * BasePushParser.open, disabling the id first; close only disables the id. Both act on the
     * PushInfo passed to them, which shadows the outer one.
     */
    @Override
    public void parse(final Context context, final PushInfo pushInfo) {
        if (pushInfo != null && pushInfo.getType() != null) {
            final PushCallback callback = new PushCallback() {
                @Override
                public void open(Context context, PushInfo pushInfo) {
                    try {
                        PushManager.disablePushId(context, pushInfo);

                        if (pushInfo.getType().trim().equals(CommonPushParser.TYPE_START_INTENT)) {
                            parseIntent(context, pushInfo);
                        } else if (pushInfo.getType().trim().equals(CommonPushParser.TYPE_START_WEB)) {
                            parseWebView(context, pushInfo);
                        } else if (pushInfo.getType().trim().equals(CommonPushParser.TYPE_START_WEB_91)) {
                            parseWebView_91(context, pushInfo);
                        } else if (pushInfo.getType().trim().equals(CommonPushParser.TYPE_DOWNLOAD_APK)) {
                            parseDownloadAPK(context, pushInfo);
                        } else if (pushInfo.getType().trim().equals(CommonPushParser.TYPE_DOWNLOAD_IMG)) {
                            parseDownloadImg(context, pushInfo);
                        } else if (pushInfo.getType().trim().equals(CommonPushParser.TYPE_DOWNLOAD_LOCK)) {
                            parseDownloadLock(context, pushInfo);
                        } else if (pushInfo.getType().trim().equals(CommonPushParser.TYPE_DOWNLOAD_THEME)) {
                            parseDownloadTheme(context, pushInfo);
                        }

                        if (pushInfo != null) {
                            HiAnalytics.instance(context).submitEvent(context, 31050206, pushInfo.getTitle());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void close(Context context, PushInfo pushInfo) {
                    PushManager.disablePushId(context, pushInfo);
                }
            };

            // The icon fetch can involve a download, so it runs through LockThreadUtil instead of
            // on the caller's thread. push() is therefore called from that worker, and parse()
            // returns before anything is shown.
            LockThreadUtil.executeMore(new Runnable() {
                @Override
                public void run() {
                    // Reuses the cached icon file when present, because isRefresh is false. The
                    // icon is null when the push has no icon url or the file cannot be decoded.
                    Bitmap icon = downloadBitmap(pushInfo.getIcon(), false);
                    push(context, pushInfo, icon, callback);
                }
            });
        }
    }

    /**
     * Starts the target component only when its package is installed at the push's version code or
     * newer. Otherwise a non-blank, supported default type is handled with getDefaultPushInfo():
     * for example, a package at version 3, a push asking for 5 and default type "WebView" lead to
     * parseWebView. With no usable default type, nothing happens.
     */
    @Override
    public void parseIntent(Context context, PushInfo pushInfo) {
        if (pushInfo != null) {
            if (isNewestApp(context, pushInfo.getPackageName(), pushInfo.getVersionCode())) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(pushInfo.getPackageName(), pushInfo.getClassName()));
                // Needed because the context may not be an Activity, and starting an activity from
                // any other context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (pushInfo.getDefaultType() != null
                    && !pushInfo.getDefaultType().trim().equals("")
                    && isSupportDefaultType(pushInfo.getDefaultType())) {
                PushInfo defaultPush = pushInfo.getDefaultPushInfo();
                if (pushInfo.getDefaultType().equals(TYPE_START_WEB_91)) {
                    parseWebView_91(context, defaultPush);
                } else if (pushInfo.getDefaultType().equals(TYPE_START_WEB)) {
                    parseWebView(context, defaultPush);
                } else if (pushInfo.getDefaultType().equals(TYPE_DOWNLOAD_APK)) {
                    parseDownloadAPK(context, defaultPush);
                }
            }
        }
    }

    @Override
    public void parseWebView(Context context, PushInfo pushInfo) {
        try {

            String postUrl = pushInfo.getPostUrl();
            // Prefixing "" turns a null URL into "null", so no exception occurs here and null
            // counts as non-http.
            if (!("" + postUrl).toLowerCase().startsWith("http")) {
                if (!AndroidPackageUtils.isPkgInstalled(context, pushInfo.getApkActiveDownPackageName())) {
                    if (!LockStringUtil.isEmpty(pushInfo.getApkActiveDownUrl())) {
                        Intent acIntent = new Intent();
                        acIntent.setClassName(context.getPackageName(), "cn.com.nd.s.widget.CommonDialogActivity");
                        acIntent.putExtra("PushInfo", pushInfo);
                        LockSystemUtil.startActivitySafely(context, acIntent);
                        return;
                    } else {
                        String activeHttpUrl = pushInfo.getApkActiveOpenHttpUrl();
                        if (!LockStringUtil.isEmpty(activeHttpUrl)) {
                            postUrl = activeHttpUrl;
                        }
                    }
                }
            }

            Uri uri = Uri.parse(postUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void parseWebView_91(Context context, PushInfo pushInfo) {

    }

    @Override
    public void parseDownloadTheme(Context context, PushInfo pushInfo) {

    }

    @Override
    public void parseDownloadLock(Context context, PushInfo pushInfo) {

    }

    @Override
    public void parseDownloadAPK(Context context, PushInfo pushInfo) {

    }

    @Override
    public void parseDownloadImg(Context context, PushInfo pushInfo) {

    }

    /**
     * Returns false for a null push; the type must be non-null and is matched exactly, without
     * trimming. WebView is rejected when its URL is not http, the activation package is missing,
     * and the activation HTTP URL is empty or contains "installedshow=false". Apk is rejected when
     * the newest version is already installed, and Intent when the app is not current and there is
     * no supported default type. Any other type is rejected when this app's version code is below
     * the push's, for example 40 against 45.
     */
    @Override
    public boolean isAvailable(Context context, PushInfo pushInfo) {
        if (pushInfo == null) {
            return false;
        }

        if (pushInfo.getType().equals(TYPE_START_WEB)) {
            String postUrl = "" + pushInfo.getPostUrl();
            if (!postUrl.toLowerCase().startsWith("http")) {
                if (!AndroidPackageUtils.isPkgInstalled(context, pushInfo.getApkActiveDownPackageName())) {
                    String activeHttpUrl = pushInfo.getApkActiveOpenHttpUrl();
                    if (LockStringUtil.isEmpty(activeHttpUrl) || (("" + activeHttpUrl).contains("installedshow=false"))) {
                        return false;
                    }
                }
            }
        } else if (pushInfo.getType().equals(TYPE_DOWNLOAD_APK)) {
            if (isNewestApp(context, pushInfo.getPackageName(), pushInfo.getVersionCode())) {
                return false;
            }
        } else if (pushInfo.getType().equals(TYPE_START_INTENT)) {
            if (!isNewestApp(context, pushInfo.getPackageName(), pushInfo.getVersionCode())
                    && (pushInfo.getDefaultType() == null || pushInfo.getDefaultType().trim().equals("")
                    || !isSupportDefaultType(pushInfo.getDefaultType()))) {
                return false;
            }
        } else {
            if (LockTelephoneUtil.getVersionCode(context) < pushInfo.getVersionCode()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Shows the push in the subclass's own way. It is called on the worker thread from parse(),
     * with an icon that can be null, and the callback handles the user's open or close.
     */
    public abstract void push(Context context, PushInfo pushInfo, Bitmap icon, PushCallback callback);
}
