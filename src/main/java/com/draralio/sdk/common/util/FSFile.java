/*
 * File helpers: guessing a file name from a URL, and handing an APK file to the system package
 * installer.
 */
package com.draralio.sdk.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.URLUtil;

import java.io.File;

/**
 * 文件工具
 */
public class FSFile {

    public static String guessFileName(String url) {
        // With null content disposition and mime type, the name is guessed from the URL alone.
        return URLUtil.guessFileName(url, null, null);
    }

    /**
     * 调起系统安装器安装 apk；7.0 起经 SDK 的 FileProvider（&lt;包名&gt;.ylfileprovider）提供文件
     */
    public static void installAPK(Context context, String path) {
        File file = new File(path);
        // A missing file is only logged; the caller gets no exception and no result.
        if (!file.exists()) {
            FSLogcat.e("YLSDK.FSFile", "apk not exists: " + path);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".ylfileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
