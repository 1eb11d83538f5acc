/*
 * Defines what every ad network adapter must do: check permissions, match config items, load and
 * show feed, interstitial, reward video, splash and banner ads, and give show and fill tracking
 * URLs. It also supplies shared helpers for tracking reports and popup sizing. Every report method
 * fills placeholders such as __ADPOS__ or click coordinates into tracking URLs and then calls
 * report, which posts to the main thread, where executeReport loads each URL in its own WebView. A
 * static list shared by the whole process stops a second load of an equal URL list, and a
 * per-instance list stops repeated click reports.
 */
package com.dalneno.adSdk.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dalneno.adSdk.OnNativeAdLoadListener;
import com.dalneno.adSdk.adListener.BannerAdListener;
import com.dalneno.adSdk.adListener.InterstitialAdListener;
import com.dalneno.adSdk.adListener.RewardVideoAdListener;
import com.dalneno.adSdk.adListener.SplashAdListener;

import java.util.ArrayList;

public abstract class BaseAdPlatform {

    /**
     * Every URL list ever passed to executeReport in this process, from any adapter instance. It
     * is only ever added to, so an equal list (same strings in the same order, per
     * ArrayList.equals) is loaded at most once.
     */
    private static ArrayList<ArrayList<String>> hasReportList = new ArrayList<>();
    /**
     * Click URL lists this instance has already reported, stored before placeholder substitution,
     * so a later click with the same list is dropped whatever its coordinates.
     */
    private ArrayList<ArrayList<String>> hasReportClickList = new ArrayList<>();
    /**
     * Handler on the main looper; report posts through it so executeReport creates its WebViews on
     * the UI thread, whichever thread made the report.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract boolean checkPermission(Context context);

    /**
     * The loaders' loadAd methods use this to pick an adapter: the first one that matches and also
     * passes checkPermission is used.
     */
    public abstract boolean isThisTypeAd(Object adItem);

    public abstract void loadFeedAds(Context context, AdLoadParams requestAdConfig, Object adItem, final OnNativeAdLoadListener listener);

    public abstract void loadInterstitialAd(Context context, Object adItem, ViewGroup adContainer, InterstitialAdListener listener);

    public abstract void loadRewardVideoAd(Context context, Object adItem, RewardVideoAdListener listener);

    public abstract void showInterstitialAd(Activity activity);

    public abstract void showRewardVideoAd(Activity activity);

    public abstract void onDestroy();

    public abstract ArrayList<String> getAdShowUrls(Object adObject);

    public abstract ArrayList<String> getAdFillUrls(Object adObject);

    /**
     * The splash loader starts its own countdown only when this returns true.
     */
    public abstract boolean isNeedShowSplashCountdownView();

    public abstract void showSplashAd(Context context, Object adItem, ViewGroup adContainer, ViewGroup splashCountdownContainer, SplashAdListener listener);

    public abstract void showBannerAd(Context context, Object adItem, ViewGroup adContainer, ViewGroup exposeContainer, BannerAdListener listener);

    /**
     * The lifecycle hooks default to doing nothing; adapters override them when their ad needs
     * pause or resume handling.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Width is the shorter screen side, so the banner fits in either orientation, and height keeps
     * the accepted aspect ratio using integer division. E.g. a 1080x1920 screen with accepted
     * 640x100 gives 1080 x 168 (108000/640 = 168.75, truncated). An accepted width of 0 gives
     * height 0 instead of dividing by zero.
     */
    protected ViewGroup.LayoutParams getBannerViewLayoutParams(Context context, int adAcceptedWidth, int adAcceptedHeight) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int adWidth = Math.min(dm.widthPixels, dm.heightPixels);
        int adHeight = 0 == adAcceptedWidth ? 0 : adWidth * adAcceptedHeight / adAcceptedWidth;
        return new LinearLayout.LayoutParams(adWidth, adHeight);
    }

    protected void reportOnVideoStart(Context context, ArrayList<String> reportUrls) {
        logReport(context, "视频播放开始上报");
        report(context, reportUrls);
    }

    protected void reportOnVideoEnd(Context context, ArrayList<String> reportUrls) {
        logReport(context, "视频播放结束上报");
        report(context, reportUrls);
    }

    protected void reportOnVideoClosed(Context context, ArrayList<String> reportUrls) {
        logReport(context, "视频播放关闭上报");
        report(context, reportUrls);
    }

    protected void reportOnShow(Context context, ArrayList<String> reportUrls) {
        logReport(context, "曝光上报");
        report(context, reportUrls);
    }

    /**
     * Replaces __ADPOS__ with the position as two digits (3 becomes "03", 12 stays "12") in a new
     * list, leaving the caller's list unchanged; a null or empty input reports an empty list.
     */
    protected void reportOnShow(Context context, ArrayList<String> reportUrls, int adPos) {
        logReport(context, "曝光上报");
        ArrayList<String> urls = new ArrayList<>();
        if (null != reportUrls && reportUrls.size() > 0) {
            for (int i = 0; i < reportUrls.size(); i++) {
                urls.add(reportUrls.get(i).replace("__ADPOS__", String.format("%02d", adPos)));
            }
        }
        report(context, urls);
    }

    /**
     * Writes the requested count into __REQ_AD_CNT__ in place, so the caller's list itself is
     * changed; where this placeholder is still unfilled at load time, getReportUrl puts 1.
     */
    protected void reportOnRequest(Context context, ArrayList<String> reportUrls, int requestAdCnt) {
        logReport(context, "请求上报");
        if (null != reportUrls && reportUrls.size() > 0) {
            for (int i = 0; i < reportUrls.size(); i++) {
                String url = reportUrls.get(i);
                url = url.replace("__REQ_AD_CNT__", "" + requestAdCnt);
                reportUrls.set(i, url);
            }
        }
        report(context, reportUrls);
    }

    protected void reportOnRequest(Context context, ArrayList<String> reportUrls) {
        logReport(context, "请求上报");
        report(context, reportUrls);
    }

    protected void reportOnRequestOk(Context context, ArrayList<String> reportUrls) {
        logReport(context, "填充上报");
        report(context, reportUrls);
    }

    /**
     * Writes the fill count into __FIL_AD_CNT__ in place, changing the caller's list; where it is
     * still unfilled at load time, getReportUrl puts 1.
     */
    protected void reportOnRequestOk(Context context, ArrayList<String> reportUrls, int fillAdCnt) {
        logReport(context, "填充上报");
        if (null != reportUrls && reportUrls.size() > 0) {
            for (int i = 0; i < reportUrls.size(); i++) {
                String url = reportUrls.get(i);
                url = url.replace("__FIL_AD_CNT__", "" + fillAdCnt);
                reportUrls.set(i, url);
            }
        }
        report(context, reportUrls);
    }

    /**
     * Compares list contents, so a fresh list holding the same URLs counts as already reported.
     */
    private boolean hasClickReported(ArrayList<String> reportUrls) {
        for (ArrayList<String> singleReportUrls : hasReportClickList) {
            if (null != singleReportUrls && singleReportUrls.equals(reportUrls)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasReported(ArrayList<String> reportUrls) {
        for (ArrayList<String> singleReportUrls : hasReportList) {
            if (null != singleReportUrls && singleReportUrls.equals(reportUrls)) {
                return true;
            }
        }
        return false;
    }

    public void reportOnClick(Context context, ArrayList<String> reportUrls, Point point) {
        reportOnClick(context, reportUrls, 1, point);
    }

    /**
     * Records the unsubstituted list before building the report, so only the first click per list
     * is sent. A null point reports 0,0, and the one point fills both the press and the release
     * coordinates. adPos is formatted as in reportOnShow, so the public overload's 1 becomes "01".
     */
    protected void reportOnClick(Context context, ArrayList<String> reportUrls, int adPos, Point point) {
        if (!hasClickReported(reportUrls)) {
            hasReportClickList.add(reportUrls);

            ArrayList<String> urls = new ArrayList<>();
            if (null == point) {
                point = new Point(0, 0);
            }
            if (null != reportUrls && reportUrls.size() > 0) {
                for (int i = 0; i < reportUrls.size(); i++) {
                    urls.add(reportUrls.get(i)
                            .replace("__CLICK_DOWN_X__", "" + point.x)
                            .replace("__CLICK_DOWN_Y__", "" + point.y)
                            .replace("__CLICK_UP_X__", "" + point.x)
                            .replace("__CLICK_UP_Y__", "" + point.y)
                            .replace("__ADPOS__", String.format("%02d", adPos))
                    );
                }
            }
            logReport(context, "点击上报");
            report(context, urls);
        }
    }

    public void reportOnDalnenoVideoTracking(Context context, ArrayList<String> reportUrls) {
        logReport(context, "示例视频播放过程上报");
        report(context, reportUrls);
    }

    public void reportOnDalnenoVideoStart(Context context, ArrayList<String> reportUrls) {
        logReport(context, "示例视频播放上报");
        report(context, reportUrls);
    }

    public void reportOnDalnenoVideoComplete(Context context, ArrayList<String> reportUrls) {
        logReport(context, "示例视频播放完成上报");
        report(context, reportUrls);
    }

    public void reportOnDalnenoVideoAdShow(Context context, ArrayList<String> reportUrls) {
        logReport(context, "示例视频播放完成网页展示上报");
        report(context, reportUrls);
    }

    public void reportOnDalnenoVideoInterrupt(Context context, ArrayList<String> reportUrls) {
        logReport(context, "示例视频播放中断上报");
        report(context, reportUrls);
    }

    public void reportOnDalnenoEndcardClose(Context context, ArrayList<String> reportUrls) {
        logReport(context, "示例视频落地页关闭上报");
        report(context, reportUrls);
    }

    /**
     * Returns at once; the loading itself happens later on the main thread, in the order the
     * reports were posted.
     */
    public void report(final Context context, final ArrayList<String> reportUrls) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                executeReport(context, reportUrls);
            }
        });
    }

    /**
     * Marks the list as reported before loading it, so a repeated call with an equal list does
     * nothing. Each non-empty URL gets its own WebView, with JavaScript on and database storage
     * off. The view is never added to a layout; it only fetches the URL and runs its scripts.
     * WebViews need the UI thread, and report ensures this call runs there.
     */
    public static void executeReport(Context context, ArrayList<String> reportUrls) {
        if (!hasReported(reportUrls)) {
            hasReportList.add(reportUrls);

            if (null != reportUrls && reportUrls.size() > 0) {
                for (String url : reportUrls) {
                    if (!TextUtils.isEmpty(url)) {
                        WebView webView = new WebView(context);
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setDatabaseEnabled(false);
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(final WebView view, String url) {
                                // Destroys the view on a later turn of its message queue rather
                                // than inside the callback it is delivering.
                                view.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.destroy();
                                    }
                                });
                            }

                            @Override
                            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                                // Older callback: answers favicon fetches with an image response
                                // that has no data, so the icon is not downloaded.
                                if (url.toLowerCase().contains("/favicon.ico")) {
                                    try {
                                        return new WebResourceResponse("image/png", null, null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                return null;
                            }

                            @SuppressLint("NewApi")
                            @Override
                            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                                // Newer callback: only subresource requests are checked, and only
                                // paths ending in /favicon.ico are answered; returning null lets
                                // the WebView load everything else normally.
                                if (!request.isForMainFrame()) {
                                    if (request.getUrl().getPath() != null && request.getUrl().getPath().endsWith("/favicon.ico")) {
                                        try {
                                            return new WebResourceResponse("image/png", null, null);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                return null;
                            }
                        });
                        webView.loadUrl(getReportUrl(url));
                    }
                }
            }
        }
    }

    /**
     * Last substitution before loading: counts not already filled by reportOnRequest or
     * reportOnRequestOk become 1, and __EVENT_TIME__ becomes the current epoch time in
     * milliseconds, so each load carries its own time.
     */
    private static String getReportUrl(String srcUrl) {
        return srcUrl.replace("__REQ_AD_CNT__", "1")
                .replace("__FIL_AD_CNT__", "1")
                .replace("__EVENT_TIME__", "" + System.currentTimeMillis());
    }

    /**
     * Logs at error level with a fixed tag; the context argument is not used.
     */
    public static void logReport(Context context, String message) {
        Log.e("xxx", "report " + message);
    }

    /**
     * Fits the content into 3/4 of the screen on each axis while keeping its width:height ratio.
     * The side that is wider relative to the box is set to its limit and the other side is scaled
     * to match. E.g. a 1080x1920 screen gives an 810x1440 box, and 600x500 content (ratio 1.2 >
     * 0.5625) becomes 810x675. The popup is only built here; the caller shows it.
     */
    protected PopupWindow showInterstitialPopup(final Activity activity, View contentBody, int width, int height) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int targetWidth = (int) (dm.widthPixels * 3f / 4f);
        int targetHeight = (int) (dm.heightPixels * 3f / 4f);
        if (width * 1f / height > targetWidth * 1f / targetHeight) {
            targetHeight = (int) (height * 1f * targetWidth / width);
        } else {
            targetWidth = (int) (width * 1f * targetHeight / height);
        }
        PopupWindow popupWindow = new PopupWindow(contentBody, targetWidth, targetHeight);
        // An empty background, together with outside-touchable and focusable, lets a tap outside
        // or the back key dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        //关闭时恢复背景亮度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(activity, 1f);
            }
        });

        return popupWindow;
    }

    /**
     * Changes the alpha of the whole activity window, where 1 is fully opaque; the popup's dismiss
     * listener sets it back to 1.
     */
    protected void setBackgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        activity.getWindow().setAttributes(lp);
    }
}
