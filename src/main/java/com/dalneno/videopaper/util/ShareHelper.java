/*
 * Process-wide singleton that hands a local video to a chosen app's share activity through
 * ACTION_SEND wrapped in a chooser. getInstance keeps the first context it receives and ignores
 * later ones, so the first caller's context is used for every later share. The four named share
 * methods differ only in the package and activity they target.
 */
package com.dalneno.videopaper.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

public class ShareHelper {

    private static ShareHelper instance;
    private Context context;

    private ShareHelper(Context context) {
        try {
            this.context = context;
            if (Build.VERSION.SDK_INT >= 24) {
                StrictMode.VmPolicy.Builder policyBuilder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(policyBuilder.build());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static ShareHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ShareHelper.class) {
                if (instance == null) {
                    instance = new ShareHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * 分享到指定应用
     *
     * @param localUrl   视频文件地址
     * @param packageName 应用包名
     * @param className   目标Activity类名
     */
    public void shareToApp(String localUrl, String packageName, String className) {
        try {
            Uri uri = Uri.parse(localUrl);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("video/*");
            intent.setClassName(packageName, className);
            // NEW_TASK is needed because the stored context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The chooser has an empty title. Any exception is caught and only logged, so callers
            // get no failure signal.
            Intent chooser = Intent.createChooser(intent, "");
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareToQq(String localUrl) {
        shareToApp(localUrl, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
    }

    public void shareToDouyin(String localUrl) {
        shareToApp(localUrl, "com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.share.SystemShareActivity");
    }

    public void shareToWeChat(String localUrl) {
        shareToApp(localUrl, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
    }

    public void shareToWeibo(String localUrl) {
        shareToApp(localUrl, "com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity");
    }
}
