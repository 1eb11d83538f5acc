/*
 * Decides whether an ad link is a deep link and, if it is, tries to open it with a view intent.
 * handleDeepLink combines both steps, and on false the caller opens the landing page.
 */
package com.dalneno.adSdk.adAction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 广告的deeplink：非http(s)的地址交给能处理它的应用打开
 */
public class DeepLinkHelper {

    /**
     * 有scheme且不是http、https的地址
     */
    public static boolean isDeepLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return !TextUtils.isEmpty(scheme) && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme);
    }

    /**
     * 有应用能处理时打开并返回true
     */
    public static boolean openDeepLink(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The new-task flag lets a non-activity context start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Checking resolution first returns false, rather than throwing, when no installed app
            // handles the scheme.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 广告配置的deeplink：是deeplink且已打开时返回true，否则由调用者打开落地页
     */
    public static boolean handleDeepLink(Context context, String deepLink) {
        // Because of short-circuit evaluation, openDeepLink runs only for links that pass
        // isDeepLink.
        return isDeepLink(deepLink) && openDeepLink(context, deepLink);
    }
}
