/*
 * Adapts the TTAdSdk ad library to the BaseAdPlatform contract, covering splash, banner,
 * interstitial, reward-video and feed ads. Each entry point follows the same steps. It casts the
 * opaque ad item to RequestResult.SdkAdItem and calls initSdk. It fails the listener if the SDK is
 * still not initialised, builds an AdSlot from the item's adPid, starts a load, and reports the
 * item's request tracking URLs. SDK callbacks are forwarded to the caller's listener, and fill,
 * click and video tracking reports go out through the base class. Interstitial and reward-video
 * ads are split into a load call that stores the ad in a field and a later show call that reads
 * that field, so a show call only has an effect after a successful load on the same instance.
 */
package com.dalneno.adSdk.adPlatform;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.support.annotation.MainThread;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dalneno.adSdk.OnNativeAdLoadListener;
import com.dalneno.adSdk.ad.AdLoadParams;
import com.dalneno.adSdk.ad.BaseAdPlatform;
import com.dalneno.adSdk.adListener.BannerAdListener;
import com.dalneno.adSdk.adListener.InterstitialAdListener;
import com.dalneno.adSdk.adListener.RewardVideoAdListener;
import com.dalneno.adSdk.adListener.SplashAdListener;
import com.dalneno.adSdk.common.AdThreadUtils;
import com.dalneno.adSdk.request.RequestResult;
import com.dalneno.felinksdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲广告
 */
public class TtAdPlatform extends BaseAdPlatform {

    /**
     * Static flag shared by every instance. It is set only after TTAdSdk.init returns without
     * throwing, which is what lets each load method check it straight after calling initSdk.
     */
    private static boolean sdkInitialized = false;

    private PopupWindow popupWindow = null;
    /**
     * Feed-ad loader, created on the first loadFeedAds call and reused on later calls; the other
     * ad types create their own loader on each request.
     */
    private TTAdNative adNative;
    /**
     * Slot of the most recent feed load, replaced on every loadFeedAds call.
     */
    private AdSlot feedAdSlot;
    private InterstitialAdListener interstitialListener = null;
    /**
     * Last interstitial delivered by loadInterstitialAd. showInterstitialAd consumes it, and
     * onDestroy destroys it if it is still held.
     */
    private TTNativeExpressAd interstitialAd;
    /**
     * Last reward video delivered by loadRewardVideoAd, which showRewardVideoAd plays.
     */
    private TTRewardVideoAd rewardVideoAd;

    /**
     * Synchronized and guarded by the flag, so repeated or concurrent calls initialise the SDK at
     * most once. If init throws, the exception is swallowed and the flag stays false: the caller's
     * own check then reports failure, and the next call tries again. After the first success, the
     * appId passed by later calls is ignored.
     */
    public static synchronized void initSdk(Context context, String appId) {
        if (!sdkInitialized) {
            try {
                TTAdSdk.init(context,
                        new TTAdConfig.Builder()
                                .appId(appId)
                                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                                .appName(getAppName(context))
                                .titleBarTheme(1) //落地页主题
                                .allowShowPageWhenScreenLock(true)
                                .debug(false)
                                .directDownloadNetworkType(4, 3)
                                .supportMultiProcess(false) //是否支持多进程，true支持
                                .build());

                sdkInitialized = true;
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Reads the application label through the application context's PackageManager, for use as the
     * SDK config's appName.
     */
    private static String getAppName(Context context) {
        ApplicationInfo applicationInfo = null;
        PackageManager packageManager = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ex) {

        }
        // getApplicationLabel returns a CharSequence, and this cast expects it to be a String.
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    @Override
    public boolean checkPermission(Context context) {
        // Always reports permissions as granted, so this platform's ads load without any runtime
        // permission check.
        return true;
    }

    @Override
    public boolean isThisTypeAd(Object adItem) {
        // Only an SdkAdItem whose adPlatformId is 64 matches; null and every other type give
        // false.
        boolean ok = false;
        if (adItem != null && adItem instanceof RequestResult.SdkAdItem) {
            RequestResult.SdkAdItem item = (RequestResult.SdkAdItem) adItem;
            // 64: 穿山甲平台 id
            if (item.adPlatformId == 64) {
                ok = true;
            }
        }
        Log.e("xxx", "isThisAd " + ok);
        return ok;
    }

    @Override
    public boolean isNeedShowSplashCountdownView() {
        // Returns false, so no local countdown view is requested for this platform's splash ads.
        return false;
    }

    @Override
    public ArrayList<String> getAdShowUrls(Object adItem) {
        // Returns the item's own impression URL list. The cast throws ClassCastException for other
        // item types, so callers are expected to check isThisTypeAd first.
        return ((RequestResult.SdkAdItem) adItem).imptrackUrls;
    }

    @Override
    public ArrayList<String> getAdFillUrls(Object adItem) {
        // These are the same fill URLs that the load callbacks pass to reportOnRequestOk.
        return ((RequestResult.SdkAdItem) adItem).filtrackUrls;
    }

    /**
     * Shows the splash inside the sdk_splash_ad_contain child of displayContain; bottomContain is
     * not used. Skip and time-over both end the splash through onAdDismissed.
     */
    @Override
    public void showSplashAd(final Context context, Object adItem,
                             ViewGroup bottomContain, final ViewGroup displayContain,
                             final SplashAdListener listener) {
        final RequestResult.SdkAdItem sdkAdItem = (RequestResult.SdkAdItem) adItem;
        initSdk(context, sdkAdItem.appId);
        if (!sdkInitialized) {
            listener.onAdFailed("tt ad init fail");
            return;
        }

        // Before layout a view reports a width and height of 0, so the screen size is used
        // instead. For example, an unmeasured container on a 1080x2340 screen asks for 1080x2340
        // images.
        int adWidth = displayContain.findViewById(R.id.sdk_splash_ad_contain).getWidth();
        int adHeight = displayContain.findViewById(R.id.sdk_splash_ad_contain).getHeight();
        if (adWidth == 0 || adHeight == 0) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            adWidth = outMetrics.widthPixels;
            adHeight = outMetrics.heightPixels;
        }

        // The last argument to loadSplashAd, 5 * 1000, is a 5000 ms timeout; if it expires,
        // onTimeout reports a failure to the caller.
        TTAdSdk.getAdManager().createAdNative(context).loadSplashAd(new AdSlot.Builder()
                .setCodeId(sdkAdItem.adPid)
                .setImageAcceptedSize(adWidth, adHeight)
                .setSupportDeepLink(true)
                .build(), new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                // Only the message is forwarded; the error code is logged nowhere.
                listener.onAdFailed(message);
                Log.e("xxx", "showSplashAd tt error " + message);
            }

            @MainThread
            @Override
            public void onTimeout() {
                listener.onAdFailed("on TT AD time out");
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.e("xxx", "showSplashAd tt onSplashAdLoad ");
                // A null ad is treated as a failed load, so no fill tracking is sent.
                if (ad == null) {
                    listener.onAdFailed("AD NULL");
                    return;
                }

                // Fill tracking and onAdPresent fire before the splash view is attached to the
                // container.
                reportOnRequestOk(context, sdkAdItem.filtrackUrls);
                //获取SplashView
                listener.onAdPresent();
                // The container is emptied first so a previous splash view never stays beside the
                // new one.
                View view = ad.getSplashView();
                ((ViewGroup) displayContain.findViewById(R.id.sdk_splash_ad_contain)).removeAllViews();
                ((ViewGroup) displayContain.findViewById(R.id.sdk_splash_ad_contain)).addView(view);
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.onAdClick();
                        // The SDK gives no touch position in this callback, so clicks are reported
                        // at (0, 0).
                        TtAdPlatform.this.reportOnClick(context, sdkAdItem.ctrackUrls, new Point(0, 0));
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onAdSkip() {
                        listener.onAdDismissed();
                    }

                    @Override
                    public void onAdTimeOver() {
                        listener.onAdDismissed();
                    }
                });
            }
        }, 5 * 1000);

        // Request tracking runs as soon as the load has been issued, whatever its outcome, without
        // waiting for any callback.
        this.reportOnRequest(context, sdkAdItem.reqtrackUrls);
    }

    /**
     * Loads one express banner sized to the screen width and the item's banner aspect ratio, and
     * attaches it to displayContain only after it renders; bottomContain is not used.
     */
    @Override
    public void showBannerAd(final Context context, Object adItem, final ViewGroup displayContain, ViewGroup bottomContain, final BannerAdListener listener) {
        final RequestResult.SdkAdItem sdkAdItem = (RequestResult.SdkAdItem) adItem;
        initSdk(context, sdkAdItem.appId);
        if (!sdkInitialized) {
            listener.onAdFailed("tt ad init fail");
            return;
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        float pxWidth = outMetrics.widthPixels;
        float dpi = outMetrics.density;
        // Express sizes are in dp, so the pixel width is divided by density. Example: 1080 px at
        // density 3.0 gives 360 dp. With a 640x100 banner, the height is 360*100/640 = 56 dp;
        // integer division truncates, and multiplying first keeps the ratio from becoming 0.
        int dpWidth = (int) (pxWidth / dpi);
        int dpHeight = dpWidth * sdkAdItem.banner.height / sdkAdItem.banner.width;

        // The express view size uses the dp values above, while the image size is given in pixels.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(sdkAdItem.adPid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(dpWidth, dpHeight)
                .setImageAcceptedSize(640, 320)// 像素
                .build();
        TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(context);
        adNativeLoader.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onAdFailed(message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null list and an empty list both count as a failed load; only the first ad is
                // used, since one was requested.
                if (ads == null || ads.size() == 0) {
                    listener.onAdFailed("td banner ad load 0");
                    return;
                }

                final TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.onAdClick();

                        TtAdPlatform.this.reportOnClick(
                                context,
                                sdkAdItem.ctrackUrls,
                                new Point(0, 0));

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // The failure text carries both the SDK message and its code.
                        listener.onAdFailed("ttad onRenderFail " + msg + " errorCode " + code);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Render success is where the banner counts as presented. The rendered
                        // view replaces the container's contents, laid out by
                        // getBannerViewLayoutParams from the item's banner size, and only then do
                        // onAdPresent and fill tracking fire. Splash and interstitial ads instead
                        // report fill on load.
                        displayContain.removeAllViews();
                        displayContain.addView(view, getBannerViewLayoutParams(context, sdkAdItem.banner.width, sdkAdItem.banner.height));
                        listener.onAdPresent();
                        TtAdPlatform.this.reportOnRequestOk(context, sdkAdItem.filtrackUrls);
                    }
                });

                // The dislike dialog needs an Activity, so it is wired only when the context is
                // one. Picking a reason empties the container and reports onAdClosed; cancelling
                // leaves the banner in place.
                if (context instanceof Activity) {
                    ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value) {
                            displayContain.removeAllViews();
                            listener.onAdClosed();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }

                // Both listeners are attached before render(), so the render callbacks above are
                // received.
                ad.render();
            }
        });

        this.reportOnRequest(context, sdkAdItem.reqtrackUrls);
    }

    /**
     * First half of the interstitial flow: loads one express ad at 350x350 dp, renders it, and
     * keeps it in interstitialAd for showInterstitialAd. activityRootView is not used.
     */
    @Override
    public void loadInterstitialAd(final Context context, Object adItem, ViewGroup activityRootView, final InterstitialAdListener listener) {
        final RequestResult.SdkAdItem sdkAdItem = (RequestResult.SdkAdItem) adItem;
        initSdk(context, sdkAdItem.appId);
        interstitialListener = listener;
        if (!sdkInitialized) {
            listener.onAdFailed("tt ad init fail");
            return;
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        float pxWidth = outMetrics.widthPixels;
        float dpi = outMetrics.density;
        int dpWidth = (int) (pxWidth / dpi);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(sdkAdItem.adPid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350, 350)
                .setImageAcceptedSize(640, 320)// 像素
                .build();
        TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(context);
        adNativeLoader.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    listener.onAdFailed("td interstitial ad load 0");
                    return;
                }

                // Replaces any previously loaded interstitial.
                interstitialAd = ads.get(0);
                // onAdPresent and fill tracking fire as soon as the ad is delivered, before
                // rendering; onAdReady later signals that rendering finished and the ad can be
                // shown.
                listener.onAdPresent();
                TtAdPlatform.this.reportOnRequestOk(context, sdkAdItem.filtrackUrls);

                interstitialAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.onAdClick();
                        TtAdPlatform.this.reportOnClick(
                                context,
                                sdkAdItem.ctrackUrls,
                                new Point(0, 0));
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure reports only the SDK message, without the code.
                        listener.onAdFailed(msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        listener.onAdReady();
                    }
                });

                // Listeners are set before render() so render success or failure reaches the
                // caller.
                interstitialAd.render();
            }

            @Override
            public void onError(int code, String message) {
                listener.onAdFailed(message);
            }
        });

        this.reportOnRequest(context, sdkAdItem.reqtrackUrls);
    }

    /**
     * Displays the stored interstitial through AdThreadUtils.post; nothing happens if no ad is
     * held.
     */
    @Override
    public void showInterstitialAd(final Activity activity) {
        if (interstitialAd != null) {
            // The ad is captured now because the field may be replaced by another load before the
            // posted runnable runs.
            final TTNativeExpressAd adToShow = interstitialAd;
            AdThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    adToShow.showInteractionExpressAd(activity);
                    // The field is cleared only if no newer load replaced it in the meantime.
                    // Example: A is loaded, show A is posted, then B loads before the runnable
                    // runs; A is shown and B stays stored.
                    if (interstitialAd == adToShow) {
                        interstitialAd = null;
                    }
                }
            });
        }
    }

    /**
     * Loads one reward video, keeps it in rewardVideoAd for showRewardVideoAd, and maps its
     * playback events onto the caller's listener and tracking URLs.
     */
    @Override
    public void loadRewardVideoAd(final Context context, Object adItem, final RewardVideoAdListener listener) {
        final RequestResult.SdkAdItem sdkAdItem = (RequestResult.SdkAdItem) adItem;
        initSdk(context, sdkAdItem.appId);
        if (!sdkInitialized) {
            listener.onAdFailed("tt ad init fail");
            return;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(sdkAdItem.adPid)//广告id
                .setSupportDeepLink(true)
                .setAdCount(1)//请求数量
                .setImageAcceptedSize(1080, 1920)
                .build();
        TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onAdFailed(message);
            }

            @Override
            public void onRewardVideoCached() {
                // Signals that the video has been cached by the SDK, separate from onAdPresent on
                // load.
                listener.onVideoDownloadSuccess();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                if (ad == null) {
                    listener.onAdFailed("td rewardvideo ad load 0");
                    return;
                }

                // Replaces any earlier reward video. The field is not cleared after showing, so a
                // later show call plays this same ad object again.
                rewardVideoAd = ad;
                listener.onAdPresent();

                // Fill tracking fires on load, before the interaction listener is attached.
                reportOnRequestOk(context, sdkAdItem.filtrackUrls);

                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {
                        listener.onAdClick();
                        // Video-bar clicks report at (0, 0), since no touch position is given.
                        reportOnClick(context, sdkAdItem.ctrackUrls, new Point(0, 0));
                    }

                    @Override
                    public void onAdClose() {
                        listener.onAdDismissed();
                        // Closing the video both dismisses it for the caller and sends the
                        // video-closed tracking URLs.
                        reportOnVideoClosed(context, sdkAdItem.videoClosedTrackUrls);
                    }

                    @Override
                    public void onVideoComplete() {
                        listener.onVideoComplete();
                        // Completion sends the video-end tracking URLs after notifying the caller.
                        reportOnVideoEnd(context, sdkAdItem.videoEndTrackUrls);
                    }

                    @Override
                    public void onVideoError() {
                        // A playback error is reported through onAdFailed even though onAdPresent
                        // already fired.
                        listener.onAdFailed("onVideoError");
                    }

                    @Override
                    public void onRewardVerify(boolean verify, int amount, String name) {
                        // The reward values are not passed on, and onReward fires only when
                        // verification succeeds.
                        if (verify) {
                            listener.onReward();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
            }
        });

        this.reportOnRequest(context, sdkAdItem.reqtrackUrls);
    }

    /**
     * Plays the stored reward video through AdThreadUtils.post and does nothing if none has
     * loaded; the field is read when the runnable runs, not when it is posted.
     */
    @Override
    public void showRewardVideoAd(final Activity activity) {
        if (rewardVideoAd != null) {
            AdThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    rewardVideoAd.showRewardVideoAd(activity);
                }
            });
        }
    }

    /**
     * Requests the number of feed ads given by adLoadParams and wraps each returned ad in a
     * TtFeedAdItem. All the items are handed to the listener in a single onAdLoad call.
     */
    @Override
    public void loadFeedAds(final Context context, AdLoadParams adLoadParams, Object adItem, final OnNativeAdLoadListener listener) {
        final RequestResult.SdkAdItem sdkAdItem = (RequestResult.SdkAdItem) adItem;

        initSdk(context, sdkAdItem.appId);

        if (!sdkInitialized) {
            listener.onAdLoadFail("tt ad init fail");
            return;
        }

        // The loader is built only on the first call. The slot is rebuilt on every call, so each
        // feed load uses the adPid and ad count of its own call.
        if (adNative == null) {
            adNative = TTAdSdk.getAdManager().createAdNative(context);
        }
        feedAdSlot = new AdSlot.Builder()
                .setCodeId(sdkAdItem.adPid)
                .setSupportDeepLink(true)
                .setOrientation(2)
                .setImageAcceptedSize(640, 320)
                .setAdCount(adLoadParams.getAdCount())
                .build();

        adNative.loadFeedAd(feedAdSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // The error code and message are both folded into the failure text.
                listener.onAdLoadFail("TT AD load fail errorCode " + code + " message " + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    listener.onAdLoadFail("TT AD load fail ad is null!");
                } else {
                    // Fill is counted by the ads actually returned, while the request is counted
                    // by the ads asked for; asking for 3 and getting 2 reports a request of 3 and
                    // a fill of 2.
                    reportOnRequestOk(context, sdkAdItem.filtrackUrls, ads.size());

                    List<NativeAdItem> nativeAdItemList = new ArrayList<>();
                    // One listener is shared by every item in the batch; each item passes its own
                    // position, so the reports tell which ad was shown or clicked.
                    NativeAdItem.ReportListener reportListener = new NativeAdItem.ReportListener() {
                        @Override
                        public void nativeAdReportOnShow(Context context, int position) {
                            TtAdPlatform.this.reportOnShow(
                                    context,
                                    sdkAdItem.imptrackUrls,
                                    position);
                        }

                        @Override
                        public void nativeAdOnClicked(Context context, int position, float[] tdXY) {
                            // The touch-down coordinates from the item are truncated to whole
                            // pixels.
                            TtAdPlatform.this.reportOnClick(
                                    context,
                                    sdkAdItem.ctrackUrls,
                                    position,
                                    new Point((int) tdXY[0], (int) tdXY[1]));
                        }
                    };
                    // Positions are 1-based: the first ad gets 1, the second gets 2, and so on.
                    int i = 1;
                    for (TTFeedAd ad : ads) {
                        TtFeedAdItem vivoAdItem = new TtFeedAdItem(ad, i);
                        vivoAdItem.setReportListener(reportListener);
                        nativeAdItemList.add(vivoAdItem);
                        i++;
                    }

                    listener.onAdLoad(nativeAdItemList);
                }
            }
        });

        // The request is reported with the requested count, not the returned one.
        this.reportOnRequest(context, sdkAdItem.reqtrackUrls, adLoadParams.getAdCount());
    }

    /**
     * Destroys the held interstitial, if any, and dismisses popupWindow if it is set; the stored
     * reward video and feed items are not released here.
     */
    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
