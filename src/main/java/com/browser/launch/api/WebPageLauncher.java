/*
 * Turns a WebPageRequest into an activity intent. In-app mode opens the app's web page activity
 * with the url as an extra; any other mode sends a view intent built from the url.
 */
package com.browser.launch.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.videopaper.activity.CommonWebViewActivity;

/**
 * 按请求打开网页：应用内网页页面或系统浏览器
 */
public class WebPageLauncher {

    /**
     * 地址为空时不打开；非Activity上下文（锁屏、通知）新开任务栈，找不到页面时不抛出
     */
    public static void open(Context context, WebPageRequest request) {
        if (context == null || request == null || TextUtils.isEmpty(request.url)) {
            return;
        }
        Intent intent;
        // Any mode other than OPEN_MODE_IN_APP, such as 0 or 2, takes the view-intent branch.
        if (request.openMode == WebPageRequest.OPEN_MODE_IN_APP) {
            intent = new Intent(context, CommonWebViewActivity.class);
            intent.putExtra(CommonWebViewActivity.WEBVIEWSTRKEY, request.url);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.url));
        }
        IntentUtils.startActivitySafely(context, intent);
    }
}
