/*
 * Drives the com.qq.e ad SDK from server entries of type RequestResult.SdkAdItem, covering splash,
 * interstitial, reward video, banner and feed ads. Each load or show method casts the entry and
 * builds the SDK object from its appId and adPid. It then connects the SDK callbacks both to the
 * caller's listener and to the request, fill, click and video tracking reports, starts the load,
 * and reports the request. The interstitial and reward video objects stay in fields so the later
 * show calls can display them. Feed loads wrap the SDK data in GdtNativeAdItem objects numbered
 * from 1 within each batch. They keep these in adItems so that callbacks carrying only SDK data
 * can find their wrapper.
 */
package com.dalneno.adSdk.adPlatform;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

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
import com.qq.e.ads.ContentAdType;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.contentad.ContentAdData;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

// 广点通接入平台
public class  GdtAdPlatform extends BaseAdPlatform {
    /**
     * Set by loadInterstitialAd, displayed by showInterstitialAd and destroyed in onDestroy. Each
     * new load replaces it.
     */
    private UnifiedInterstitialAD interstitialAd;   // 插屏 全屏
    /**
     * Set by loadRewardVideoAd and read by showRewardVideoAd.
     */
    private RewardVideoAD rewardVideoAd;
    private UnifiedBannerView bannerView;
    /**
     * The express banner view now in root. A new express load destroys the previous view before
     * replacing it.
     */
    private NativeExpressADView nativeExpressView = null;
    private NativeMediaAD nativeMediaAd;
    private NativeUnifiedAD nativeUnifiedAd;
    /**
     * Wrappers from every feed load since the last auto-refresh; findItem searches this list to
     * map SDK callbacks back to items. Loads without auto-refresh keep appending to it.
     */
    private ArrayList<GdtNativeAdItem> adItems = new ArrayList<>();
    private int pageNum = 1;
    @Override
    public boolean checkPermission(Context context) {
		// Always reports that permissions are in place; nothing is checked here.
		return true;
    }

    @Override
    public boolean isThisTypeAd(Object adItem) {
        // Accepts only SdkAdItem entries whose adPlatformId is 62, and returns false for null or
        // any other type.
        return adItem != null && adItem instanceof RequestResult.SdkAdItem
                && ((RequestResult.SdkAdItem) adItem).adPlatformId == 62;
    }

    @Override
    public boolean isNeedShowSplashCountdownView() {
        return false;
    }

    @Override
    public ArrayList<String> getAdFillUrls(Object sdkAd) {
        // The cast is unchecked, so callers must pass an SdkAdItem, such as one that isThisTypeAd
        // accepted. The tracking list is returned as it is.
        return ((RequestResult.SdkAdItem) sdkAd).filtrackUrls;
    }

    @Override
    public ArrayList<String> getAdShowUrls(Object sdkAd) {
        return ((RequestResult.SdkAdItem) sdkAd).imptrackUrls;
    }

    /**
     * 加载闪屏广告
     */
    @Override
    public void showSplashAd(final Context context, Object adItem, final ViewGroup root, final ViewGroup container,
                     final SplashAdListener listener) {
        // A non-Activity context only logs and returns. The listener is not called and no request
        // is reported.
        if (!(context instanceof Activity)) {
            Log.e("xxx", "GDT Splash AD context need Activity");
            return;
        }
        final RequestResult.SdkAdItem sdkAd = (RequestResult.SdkAdItem) adItem;

        SplashADListener splashADListener = new SplashADListener() {
            @Override
            public void onADClicked() {
                // The callback carries no position, so click tracking is sent with a zero point.
                listener.onAdClick();
                // 统计点击
                reportOnClick(context, sdkAd.ctrackUrls, new Point(0,0));
            }

            @Override
            public void onADDismissed() {
                listener.onAdDismissed();
            }

            @Override
            public void onNoAD(AdError error) {
				listener.onAdFailed(error.getErrorMsg());
                Log.e("xxx", "GDT NO AD !!!");
            }

            // Fill tracking is reported here rather than on request, so a fill is counted only
            // when the splash actually appears.
            @Override
            public void onADPresent() {
                Log.e("xxx", "onADPresent " + sdkAd.filtrackUrls);
                reportOnRequestOk(context, sdkAd.filtrackUrls);
                listener.onAdPresent();
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                Log.e("xxx-gdt","onADTick:"+millisUntilFinished);
            }

            @Override
            public void onADExposure() {
            }
        };

        // The container must hold a RelativeLayout with id sdk_splash_ad_contain, or the cast
        // throws ClassCastException. The fetched ad is shown in that view.
        new SplashAD((Activity)context, sdkAd.appId,  sdkAd.adPid, splashADListener, 5000 ).fetchAndShowIn(
                (RelativeLayout)container.findViewById(R.id.sdk_splash_ad_contain));

        // Request tracking is sent after the fetch starts, and only on the Activity path.
        reportOnRequest(context, sdkAd.reqtrackUrls);  // 统计请求
        Log.e("xxx", "Request GDT AD  !!! " + sdkAd.appId + "  " + sdkAd.adPid);
    }

    // 插屏 全屏
    @Override
    public void loadInterstitialAd(final Context context, Object adItem, final ViewGroup container, final InterstitialAdListener listener) {
        final RequestResult.SdkAdItem sdkAd = (RequestResult.SdkAdItem) adItem;
        // Unlike the splash, a non-Activity context here is reported through listener.onAdFailed.
        if (!(context instanceof Activity)) {
            listener.onAdFailed("GDT Interstitial ad need context is Activity");
            return;
        }

        // 创建UnifiedInterstitialAD对象
        String posId = sdkAd.adPid;

        // Replaces any earlier interstitial in the field, so showInterstitialAd always works on
        // the most recent load.
        interstitialAd = new UnifiedInterstitialAD((Activity)context, sdkAd.appId, posId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // On receipt the order is onAdPresent, then fill tracking, then onAdReady. The ad
                // is not on screen until showInterstitialAd is called.
                listener.onAdPresent();
                reportOnRequestOk(context, sdkAd.filtrackUrls);
                listener.onAdReady();
            }

            @Override
            public void onNoAD(AdError adError) {
                listener.onAdFailed(adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {
                listener.onAdClick();
                 reportOnClick(context, sdkAd.ctrackUrls, new Point(0,0));
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                listener.onAdDismissed();
            }
        });
        interstitialAd.loadAD();
        reportOnRequest(context, sdkAd.reqtrackUrls);
    }

    @Override
    public void showInterstitialAd(Activity activity) {
        // Does nothing if no interstitial was loaded. The show call goes through
        // AdThreadUtils.runOnUiThread, and the activity parameter is not used.
        if (interstitialAd != null) {
            AdThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.show();
                }
            });
        }
    }

    @Override
    public void loadRewardVideoAd(final Context context, Object adItem, final RewardVideoAdListener listener) {
        final RequestResult.SdkAdItem sdkAd = (RequestResult.SdkAdItem) adItem;
        if (!(context instanceof Activity)) {
            listener.onAdFailed("GDT RewardVideo ad need context is Activity");
            return;
        }
        String posId = sdkAd.adPid;
        // Callback mapping: onADLoad gives present plus fill, onVideoCached gives download
        // success, onADExpose gives video-start tracking, onVideoComplete gives video-end
        // tracking, and onADClose gives dismiss plus video-closed tracking.
        rewardVideoAd = new RewardVideoAD((Activity)context, sdkAd.appId, posId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                listener.onAdPresent();
                reportOnRequestOk(context, sdkAd.filtrackUrls);
            }

            @Override
            public void onVideoCached() {
                listener.onVideoDownloadSuccess();
            }

            @Override
            public void onADShow() {

            }

            @Override
            public void onADExpose() {
                reportOnVideoStart(context, sdkAd.videoStartTrackUrls);
            }

            @Override
            public void onReward() {
                listener.onReward();
            }

            @Override
            public void onADClick() {
                listener.onAdClick();
                reportOnClick(context, sdkAd.ctrackUrls, new Point(0,0));
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoComplete();
                reportOnVideoEnd(context, sdkAd.videoEndTrackUrls);
            }

            @Override
            public void onADClose() {
                listener.onAdDismissed();
                reportOnVideoClosed(context, sdkAd.videoClosedTrackUrls);
            }

            @Override
            public void onError(AdError adError) {
                listener.onAdFailed(adError.getErrorMsg());
            }
        });

        rewardVideoAd.loadAD();
        reportOnRequest(context, sdkAd.reqtrackUrls);
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        if (rewardVideoAd != null) {
            AdThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows only an ad not yet shown that has more than 1000 ms left before its
                    // expire timestamp. Example: with expiry 50000 and elapsedRealtime 49200,
                    // 49200 < 49000 is false, so nothing is shown and no listener is told.
                    if (!rewardVideoAd.hasShown() && SystemClock.elapsedRealtime() < (rewardVideoAd.getExpireTimestamp() - 1000L)) {
                        rewardVideoAd.showAD();
                    }
                }
            });
        }
    }

    // 横幅
    @Override
    public void showBannerAd(final Context context, Object adItem, final ViewGroup root, final ViewGroup container, final BannerAdListener listener) {
        final RequestResult.SdkAdItem sdkAd = (RequestResult.SdkAdItem) adItem;
        // Creative type 3 is handed to the express template path. That path needs no Activity and
        // leaves bannerView untouched.
        if (sdkAd.sdkCreativeType == 3) {
            showNativeExpressBanner(context, adItem, root, container, listener);
            return;
        }

        if (!(context instanceof Activity)) {
            listener.onAdFailed("GDT Banner ad need context is Activity");
            return;
        }
        // The previous unified banner is removed from root and destroyed first, so root holds at
        // most one of them.
        if (bannerView != null) {
            root.removeView(bannerView);
            bannerView.destroy();
        }

        String posId = sdkAd.adPid;
        // banner会按标准banner的尺寸设置宽高，其中宽度是满屏宽，高度是屏宽除以6.4
        bannerView = new UnifiedBannerView((Activity)context, sdkAd.appId, posId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                listener.onAdFailed(adError.getErrorMsg());
            }
            @Override
            public void onADReceive() {
                reportOnRequestOk(context, sdkAd.filtrackUrls);
                listener.onAdPresent();
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClosed() {
                // Closing hides the whole root, not just the banner; nothing here makes root
                // visible again on a later load.
                root.setVisibility(View.GONE);
                listener.onAdClosed();
            }

            @Override
            public void onADClicked() {
                listener.onAdClick();
                reportOnClick(context, sdkAd.ctrackUrls, new Point(0, 0));
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }

        });

        // The banner is added to root, not container, at the computed size before loading starts,
        // so the view is in the layout before its content arrives.
        root.addView(bannerView, createBannerLayoutParams(context));
        bannerView.loadAD();

        reportOnRequest(context, sdkAd.reqtrackUrls);
    }

    private FrameLayout.LayoutParams createBannerLayoutParams(final Context context) {
        // 获取屏幕尺寸
        Point p = new Point();
        ((Activity)context).getWindowManager().getDefaultDisplay().getSize(p);
        // Context is cast to Activity, which showBannerAd has already checked. Example: a screen
        // 1080 wide gives 1080/6.4 = 168.75, which rounds to a height of 169.
        return new FrameLayout.LayoutParams( p.x, Math.round(p.x/6.4f));
    }


    // 显示模板广告
    private void showNativeExpressBanner(final Context context, Object adItem, final ViewGroup root, final ViewGroup container, final BannerAdListener listener) {
        final RequestResult.SdkAdItem sdkAd = (RequestResult.SdkAdItem) adItem;
        NativeExpressAD.NativeExpressADListener adListener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Any express view from an earlier load is destroyed before the new one takes the
                // field.
                if (nativeExpressView != null) {
                    nativeExpressView.destroy();
                }
                // Only the first view is used, matching the count of 1 requested below.
                nativeExpressView = list.get(0);
                nativeExpressView.render();
                // All existing children of root are removed, so root ends up holding only this
                // express view.
                if (root.getChildCount() > 0) {
                    root.removeAllViews();
                }
                root.addView(nativeExpressView);
                // Fill and present are reported on load, before rendering finishes. A later
                // onRenderFail can therefore call onAdFailed after onAdPresent.
                reportOnRequestOk(context, sdkAd.filtrackUrls);
                listener.onAdPresent();
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                listener.onAdFailed("GDT onRenderFail");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                listener.onAdClick();
                reportOnClick(context, sdkAd.ctrackUrls, new Point(0,0));
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                // Root is hidden, but unlike the unified banner path the listener is not told
                // through onAdClosed.
                root.setVisibility(View.GONE);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e("xxx", "onNoAD GDT " + adError.getErrorMsg());
                listener.onAdFailed(adError.getErrorMsg());
            }
        };

        // Requested at full parent width, with a height that wraps the content.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, new ADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), sdkAd.appId, sdkAd.adPid, adListener);
        nativeExpressAD.setBrowserType(BrowserType.Sys); //设置打开方式：使用浏览器 Browser 或者 系统 Sys；
        int adCount = 1;
        nativeExpressAD.loadAD(adCount); // 加载广告
        reportOnRequest(context, sdkAd.reqtrackUrls);

    }

    /**
     * Linear search returning the first wrapper whose isSameAd matches. It returns null for data
     * whose wrapper was cleared by an auto-refresh or never created.
     */
    private GdtNativeAdItem findItem(NativeMediaADData adData) {
        GdtNativeAdItem item = null;
        for (GdtNativeAdItem i : adItems) {
            if (i.isSameAd(adData)) {
                item = i;
                break;
            }
        }
        return item;
    }

    @Override
    public void loadFeedAds(final Context context, AdLoadParams loadParams, Object adItem, final OnNativeAdLoadListener listener) {
        final RequestResult.SdkAdItem sdkAd = (RequestResult.SdkAdItem) adItem;
        // Auto-refresh drops the wrappers from earlier batches, so callbacks for those ads no
        // longer find an item.
        if (loadParams.getAutoRefresh()) {    // 是否自动刷新
            adItems.clear();
            pageNum = 1 ;
        }

        if (sdkAd.sdkCreativeType == 4) {
            // A new SDK object for every load, so each load's results reach its own listener,
            // context and sdkAd.
                nativeMediaAd = new NativeMediaAD(context, sdkAd.appId,
                        sdkAd.adPid, new NativeMediaAD.NativeMediaADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        listener.onAdLoadFail("GTD errorCode " + adError.getErrorMsg());
                    }

                    @Override
                    public void onADLoaded(List<NativeMediaADData> adData) {
                        // An empty or null result is treated as a load failure, and no fill is
                        // reported.
                        if (adData == null || adData.isEmpty()) {
                            listener.onAdLoadFail("GTD AD load fail ad is null!");
                            return;
                        }

                        ArrayList items = new ArrayList<>();
                        if (adData != null && adData.size() > 0) {
                            // One report listener serves the whole batch and uses this request's
                            // tracking URLs. The index argument tells the items apart.
                            NativeAdItem.ReportListener reportListener = new NativeAdItem.ReportListener() {

                                @Override
                                public void nativeAdReportOnShow(Context context, int index) {
                                    reportOnShow(context, sdkAd.imptrackUrls, index);
                                }

                                @Override
                                public void nativeAdOnClicked(Context context, int index, float[] point) {
                                    reportOnClick(context, sdkAd.ctrackUrls, index,new Point((int)point[0], (int)point[1]));
                                }
                            };
                            // k only advances for AD entries, so indices run 1..n with no gaps.
                            // Example: types AD, other, AD give indices 1 and 2, and the other
                            // entry is not wrapped.
                            int k = 1;
                            for (ContentAdData item : adData) {
                                if (item.getType() == ContentAdType.AD) {
                                    GdtNativeAdItem nativeAdItem = new GdtNativeAdItem((NativeMediaADData) item, k);
                                    nativeAdItem.setReportListener(reportListener);
                                    items.add(nativeAdItem);
                                    k++;
                                }
                            }
                        }

                        // The caller gets the items before they join adItems. Fill is reported
                        // with the wrapped count, which can be smaller than adData.size().
                        listener.onAdLoad(items);
                        adItems.addAll(items);

                        reportOnRequestOk(context, sdkAd.filtrackUrls, items.size());
                    }


                    @Override
                    public void onADStatusChanged(NativeMediaADData nativeMediaADData) {
                        // Download status is only passed on for app ads that have a wrapper.
                        if (nativeMediaADData.isAPP()) {
                            GdtNativeAdItem item = findItem(nativeMediaADData);
                            if (item != null) {
                                item.dispatchDownloadStatus();
                            }
                        }
                    }

                    @Override
                    public void onADError(NativeMediaADData nativeMediaADData, AdError adError) {
                        NativeAdItem item = findItem(nativeMediaADData);
                        if (item != null && item.getAdItemListener() != null) {
                            item.getAdItemListener().onVideoADError("GDT video "+ adError.getErrorMsg());
                        }
                    }

                    @Override
                    public void onADVideoLoaded(NativeMediaADData nativeMediaADData) {
                        GdtNativeAdItem gdtNativeAdItem = findItem(nativeMediaADData);
                        if (gdtNativeAdItem != null) {
                            gdtNativeAdItem.showVideoView();
                        }
                    }

                    @Override
                    public void onADExposure(NativeMediaADData nativeMediaADData) {
                        // Exposure sends show tracking and then onAdPresent. Both lookups search
                        // the same list, so they find the same wrapper.
                        GdtNativeAdItem item = findItem(nativeMediaADData);
                        if (item != null) {
                            item.reportShow(context);
                        }
                        NativeAdItem item2 = findItem(nativeMediaADData);
                        if (item2 != null && item2.getAdItemListener() != null) {
                            item2.getAdItemListener().onAdPresent();
                        }
                    }

                    @Override
                    public void onADClicked(NativeMediaADData nativeMediaADData) {
                        // Click tracking goes through the wrapper's reportClick, and the item's
                        // own listener is then told.
                        GdtNativeAdItem item = findItem(nativeMediaADData);
                        if (item != null) {
                            item.reportClick(context);
                        }

                        NativeAdItem item2 = findItem(nativeMediaADData);
                        if (item2 != null && item2.getAdItemListener() != null) {
                            item2.getAdItemListener().onAdClick();
                        }
                    }
                });

            nativeMediaAd.loadAD(loadParams.getAdCount());
        } else if (sdkAd.sdkCreativeType == 41) {
                // Each unified item gets its own event listener bound to its wrapper, so these
                // callbacks need no findItem lookup.
                nativeUnifiedAd = new NativeUnifiedAD(context, sdkAd.appId, sdkAd.adPid, new NativeADUnifiedListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        listener.onAdLoadFail("GTD errorCode " + adError.getErrorMsg());
                    }

                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> adData) {
                        if (adData == null || adData.isEmpty()) {
                            listener.onAdLoadFail("GTD AD load fail ad is null!");
                            return;
                        }

                        ArrayList items = new ArrayList<>();
                        if (adData != null && adData.size() > 0) {
                            NativeAdItem.ReportListener reportListener = new NativeAdItem.ReportListener() {

                                @Override
                                public void nativeAdReportOnShow(Context context, int index) {
                                    reportOnShow(context, sdkAd.imptrackUrls, index);
                                }

                                @Override
                                public void nativeAdOnClicked(Context context, int index, float[] point) {
                                    reportOnClick(context, sdkAd.ctrackUrls, index,new Point((int)point[0], (int)point[1]));
                                }
                            };
                            int k = 1;
                            // Here every item is wrapped, so k equals each item's 1-based position
                            // in adData.
                            for (final NativeUnifiedADData item : adData) {
                                final GdtNativeAdItem nativeAdItem = new GdtNativeAdItem(item, k);
                                nativeAdItem.setReportListener(reportListener);
                                nativeAdItem.setUseUnifiedAd(true);
                                items.add(nativeAdItem);
                                item.setNativeAdEventListener(new NativeADEventListener() {
                                    @Override
                                    public void onADExposed() {
                                        nativeAdItem.reportShow(context);
                                        if (nativeAdItem.getAdItemListener() != null) {
                                            nativeAdItem.getAdItemListener().onAdPresent();
                                        }
                                    }

                                    @Override
                                    public void onADClicked() {
                                        nativeAdItem.reportClick(context);
                                        if (nativeAdItem.getAdItemListener() != null) {
                                            nativeAdItem.getAdItemListener().onAdClick();
                                        }
                                    }

                                    @Override
                                    public void onADError(AdError adError) {
                                        // The wrapper is a final local that was just created, so
                                        // its listener is the only thing that can be missing.
                                        if (nativeAdItem != null && nativeAdItem.getAdItemListener() != null) {
                                            nativeAdItem.getAdItemListener().onVideoADError("GDT video " + adError.getErrorMsg());
                                        }
                                    }

                                    @Override
                                    public void onADStatusChanged() {
                                        // As in the media path, download status is only passed on
                                        // for app ads.
                                        if (item.isAppAd()) {
                                            if (nativeAdItem != null) {
                                                nativeAdItem.dispatchDownloadStatus();
                                            }
                                        }
                                    }
                                });
                                k++;
                            }
                        }

                        listener.onAdLoad(items);
                        adItems.addAll(items);

                        // The fill count equals adData.size(), because no items are skipped.
                        reportOnRequestOk(context, sdkAd.filtrackUrls, items.size());
                    }
                });
            // These settings are applied before every load.
            // 60 is passed as the maximum video duration.
            nativeUnifiedAd.setVideoPlayPolicy(1);
            nativeUnifiedAd.setVideoADContainerRender(1);
            nativeUnifiedAd.setMaxVideoDuration(60);
            nativeUnifiedAd.loadData(loadParams.getAdCount());
        }

        // Request tracking uses the requested count for both creative types. It is also sent for
        // any other sdkCreativeType, where nothing is loaded and the listener is never called.
        reportOnRequest(context, sdkAd.reqtrackUrls, loadParams.getAdCount());
    }

    /**
     * Releases the express view, the unified banner and the interstitial. The fields keep their
     * references after destruction.
     */
    @Override // 销毁广告
    public void onDestroy() {
        if (nativeExpressView != null) {
            nativeExpressView.destroy();
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
         if (interstitialAd != null) {
             interstitialAd.destroy();
         }
    }
}
