/*
 * In-app browser page that loads the URL passed in the WEBVIEWSTRKEY extra. It titles the toolbar
 * from COMMON_TITLE and shows a back/forward/refresh/home bar when SHOW_OPERATE_BAR is true.
 * Navigation is kept inside the WebView by shouldOverrideUrlLoading, load progress drives the
 * progress bar and the back/forward icons, and downloads are handed to an ACTION_VIEW intent. A
 * JavaScript bridge lets pages open a messaging app or save an image to the gallery; each bridge
 * action runs only while the current page's host matches the starting URL's host. The WebView's
 * timers and lifecycle follow the activity's resume, pause and destroy.
 */
package com.dalneno.videopaper.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.config.BaseConfig;
import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.corelib.util.UrlUtils;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.sdk.util.FileDownloader;
import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.widget.ToolbarHelper;

import java.io.File;
import java.security.MessageDigest;
import java.util.HashMap;

public class CommonWebViewActivity extends BaseTileActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.browser_web_progressbar)
    ProgressBar progressBar;
    @Bind(R.id.profile_webview)
    WebView webView;
    @Bind(R.id.browser_operate_bar)
    View operateBar;
    @Bind(R.id.browser_retreat_image)
    ImageView retreatImage;
    @Bind(R.id.browser_advance_image)
    ImageView advanceImage;
    @Bind(R.id.browser_refresh_image)
    ImageView refreshImage;
    @Bind(R.id.browser_home_image)
    ImageView homeImage;
    //Key of Intent
    public static final String WEBVIEWSTRKEY = "webviewstrkey";
    /**
     * Extra for the toolbar title; when it is empty or missing, the toolbar is hidden.
     */
    public static final String COMMON_TITLE = "common_title";
    /**
     * Boolean extra that defaults to false, which hides the operate bar.
     */
    public static final String SHOW_OPERATE_BAR = "show_operate_bar";
    /**
     * The starting URL. It is also the home button's target and the reference host for the
     * bridge's page check.
     */
    private String pageUrl;
    //当前页面的地址，JsBridge 只对与 pageUrl 同站点的页面生效
    private volatile String currentUrl;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_layout);
        ButterKnife.bind(this);
        String toolbarTitle = getIntent().getStringExtra(COMMON_TITLE);
        if (!TextUtils.isEmpty(toolbarTitle)) {
            toolbar.setVisibility(View.VISIBLE);
            ToolbarHelper.setTitle(toolbar, toolbarTitle);
        } else {
            toolbar.setVisibility(View.GONE);
        }
        // The toolbar is set as the action bar even when it is hidden.
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If onBackPressed throws, the page is finished directly instead.
                try {
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }
        });
        pageUrl = getIntent().getStringExtra(WEBVIEWSTRKEY);
        // Settings are applied only when there is a URL to load. Without one the page finishes,
        // but the operate-bar visibility below is still set.
        if (!TextUtils.isEmpty(pageUrl)) {
            initWebSettings();
            webView.loadUrl(pageUrl);
        } else {
            finish();
        }
        boolean openMenu = getIntent().getBooleanExtra(SHOW_OPERATE_BAR, false);
        operateBar.setVisibility(openMenu ? View.VISIBLE : View.GONE);
    }


    /**
     * Returns a null or empty url unchanged; otherwise UrlUtils.appendParams adds the map's
     * entries to it as query parameters.
     */
    private String appendQueryParams(String url) {
        if (!TextUtils.isEmpty(url)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("", "1");
            map.put("from", "");
            url = UrlUtils.appendParams(url, map);
        }
        return url;
    }

    @SuppressLint("JavascriptInterface")
    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        // JavaScript must be on for pages to reach the bridge registered below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        JsBridge bridge = new JsBridge();
        // The bridge is registered under the name its toString returns, and pages use that name as
        // a global object to call it.
        webView.addJavascriptInterface(bridge, bridge.toString());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only URLs starting with "http" are loaded, again in this same WebView. Returning
                // true for every URL stops the WebView's default handling, so links with other
                // schemes lead nowhere.
                if (url.startsWith("http")) {
                    if (!TextUtils.isEmpty(url) && url.contains(""))
                        url = appendQueryParams(url);
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Updated at each page start. The bridge reads this value on the WebView's
                // JavaScript thread, not the UI thread, which is why the field is volatile.
                currentUrl = url;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // The bar is shown with the value below 100 and hidden at 100. The back/forward
                // icons are refreshed only once a load completes.
                if (newProgress != 100) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                } else {
                    progressBar.setVisibility(View.GONE);
                    if (retreatImage != null) {
                        // Uses the button drawable when history allows the move and the _pressed
                        // drawable otherwise.
                        retreatImage.setImageResource(webView.canGoBack() ? R.drawable.common_webview_left_button : R.drawable.common_webview_left_pressed);
                    }
                    if (advanceImage != null) {
                        advanceImage.setImageResource(webView.canGoForward() ? R.drawable.common_webview_right_button : R.drawable.common_webview_right_pressed);
                    }
                }
            }
        });
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                //用户点击下载时候的操作。
                Uri uri = Uri.parse(url);
                // The WebView does not fetch the download itself; the URL is passed to whatever
                // app handles ACTION_VIEW for it.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                IntentUtils.startActivitySafely(CommonWebViewActivity.this, intent);
            }
        });
    }

    class JsBridge {
        @JavascriptInterface
        public void go2weixin() {
            if (isOwnPage())
                launchWeChat();
        }

        @JavascriptInterface
        public void saveBitmap(final String url) {
            if (isOwnPage())
                saveImage(url);
        }

        private boolean isOwnPage() {
            // Compares only hosts: another path on the same host passes, while a different
            // subdomain fails. It returns false before the first page start, because currentUrl is
            // still null then.
            return currentUrl != null && TextUtils.equals(Uri.parse(currentUrl).getHost(), Uri.parse(pageUrl).getHost());
        }

        /**
         * Also annotated, so script can call it. It provides the name the bridge is registered
         * under.
         */
        @Override
        @JavascriptInterface
        public String toString() {
            return "commonJavascriptInterface";
        }

    }

    /**
     * Shows a toast, then works on a ThreadUtils thread. The image file is named by hashToHex(url)
     * + ".png" and downloaded only if that file is missing, so repeated saves of one URL reuse it.
     * If the file decodes as a bitmap, it is inserted into MediaStore, a media scan is broadcast,
     * and the messaging app is launched on the UI thread. A file that does not decode stops the
     * process without any message, and any exception is printed and swallowed.
     */
    private void saveImage(final String url) {
        ToastUtils.show(this, "正在启动微信..");
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File folder = new File(BaseConfig.IMAGE_SOURCE_BASE_DIR);
                    if (!folder.exists()) {
                        // The folder is created on first use, because the download writes its file
                        // into it.
                        folder.mkdirs();
                    }
                    // The same URL gives the same name, which lets the existence check below act
                    // as a cache. If hashing fails, the current time is used as the name, so the
                    // cache is bypassed.
                    String name = hashToHex(url);
                    String filePath = BaseConfig.IMAGE_SOURCE_BASE_DIR + name + ".png";
                    Log.e("======", "======url:" + url + "---path:" + filePath);
                    File file = new File(filePath);
                    if (!file.exists()) {
                        FileDownloader.download(url, filePath);
                    }
                    //判断文件是否存在
                    if (BitmapFactory.decodeFile(filePath) != null) {
                        MediaStore.Images.Media.insertImage(getContentResolver(), filePath,
                                name, null);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
                        // The launch is posted to the UI thread, because this code runs on a
                        // background thread.
                        AppContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                launchWeChat();
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Starts the messaging app's launcher activity by an explicit component in a new task. If
     * starting it throws, for example because the app is not installed, a toast tells the user.
     */
    private void launchWeChat() {
        try {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            ToastUtils.makeText(getApplicationContext(), "无法跳转到微信，请检查您是否安装了微信！", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick({R.id.browser_retreat, R.id.browser_advance, R.id.browser_refresh, R.id.browser_home})
    public void onViewClicked(View view) {
        // Each case logs its analytics event and calls performClick on the matching icon image
        // before navigating.
        switch (view.getId()) {
            case R.id.browser_retreat:
                Analytics.onEvent(getApplicationContext(), 11000176, R.string.h5_toolbar_retreat);
                retreatImage.performClick();
                // Back and forward act only when the WebView's history allows them, so at either
                // end of the history the tap does nothing but log.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.browser_advance:
                Analytics.onEvent(getApplicationContext(), 11000176, R.string.h5_toolbar_advance);
                advanceImage.performClick();
                if (webView != null && webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case R.id.browser_refresh:
                Analytics.onEvent(getApplicationContext(), 11000176, R.string.h5_toolbar_refresh);
                refreshImage.performClick();
                webView.reload();
                break;
            case R.id.browser_home:
                Analytics.onEvent(getApplicationContext(), 11000176, R.string.h5_toolbar_home);
                homeImage.performClick();
                // Home loads the starting URL as a new navigation, not as a jump back through
                // history.
                webView.loadUrl(pageUrl);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumeTimers has process-wide effect across WebViews; it is the counterpart of
        // pauseTimers in onPause.
        webView.resumeTimers();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        // pauseTimers stops layout, parsing and JavaScript timers for every WebView in the process
        // until resumeTimers runs again.
        webView.pauseTimers();
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public boolean useStatusBarColor() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed and its field cleared once the superclass's destroy has run.
        webView.destroy();
        webView = null;
    }

    @Override
    public void onBackPressed() {
        // Back always leaves the page and does not step through WebView history. The WebView is
        // hidden after the press while the activity closes.
        super.onBackPressed();
        webView.setVisibility(View.INVISIBLE);
    }

    /**
     * Turns the digest bytes into lowercase hex, two characters per byte. For example, byte 0x0A
     * becomes "0a" and byte -1 becomes b & 0xFF = 255, or "ff". On any exception it returns the
     * current time in milliseconds as a decimal string.
     */
    public static String hashToHex(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("").digest(string.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Values below 0x10 get a leading zero, so every byte takes exactly two
                // characters.
                if ((b & 0xFF) < 0x10)
                    hex.append("0");
                hex.append(Integer.toHexString(b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return System.currentTimeMillis() + "";
        }
    }

}
