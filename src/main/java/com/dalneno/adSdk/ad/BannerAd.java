/*
 * Shows a banner ad in a caller-supplied container. The constructor fetches an ad config; the
 * inherited queue then offers each item to four platforms, and the first that accepts renders it
 * into an inflated banner layout. internalListener sits between the platforms and the caller's
 * listener: it forwards events on the main thread and, on failure, retries the next queued item
 * until the queue empties or the timeout fires. After a banner is presented, viewabilityHandler
 * polls every 500 ms until the container is more than 80% visible, then reports the show URLs. SDK
 * items of creative type 4 are instead loaded as one native feed ad, converted to a Dalneno
 * sub-item and rendered by a new DalnenoAdPlatform.
 */
package com.dalneno.adSdk.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalneno.adSdk.AdSetting;
import com.dalneno.adSdk.OnNativeAdLoadListener;
import com.dalneno.adSdk.adListener.AdListener;
import com.dalneno.adSdk.adListener.BannerAdListener;
import com.dalneno.adSdk.adListener.NativeAdListener;
import com.dalneno.adSdk.adPlatform.BaiduAdPlatform;
import com.dalneno.adSdk.adPlatform.DalnenoAdPlatform;
import com.dalneno.adSdk.adPlatform.GdtAdPlatform;
import com.dalneno.adSdk.adPlatform.NativeAdItem;
import com.dalneno.adSdk.adPlatform.TtAdPlatform;
import com.dalneno.adSdk.common.ViewVisibility;
import com.dalneno.adSdk.request.AdRequest;
import com.dalneno.adSdk.request.RequestManager;
import com.dalneno.adSdk.request.RequestResult;
import com.dalneno.felinksdk.R;

import java.util.List;

/**
 * Banner广告逻辑
 * 
 */

public class BannerAd extends AdLoader {

    // 广告容器
    private ViewGroup container;
    private Context context;

    /**
     * Inflated once in initPlatforms with container supplying layout params but not attached;
     * every platform renders into this same view.
     */
    private ViewGroup bannerLayout;
    // 当前使用的广告平台
    private BaseAdPlatform adPlatform;
    // 当前选择的广告配置
    private Object adItem;
    /**
     * Gates rescheduling in viewabilityHandler: polling continues only while this is false.
     */
    private boolean reportPending = false;
    /**
     * True while the current item is a type-4 SDK item shown through the native path; onAdPresent
     * then skips viewability polling, because the native ad records its own impression.
     */
    private boolean nativeSdkMode = false;

    /***
     * 创建Banner广告并请求广告配置，未指定尺寸时使用默认尺寸
     * 
     * @param listener
     * @param container
     * @param height
     * @param width
     */
    public BannerAd(Context context, AdListener listener, ViewGroup container, String adId, int height, int width) {

        // Both checks run before any field is set, so an early return leaves a loader that never
        // requests a config. The network check has already sent onAdFailed.
        if (!canLoad(context, listener))
            return;

        if (!checkNetworkOrFail(context, listener))
            return;

        this.nativeSdkMode = false;
        this.context = context;
        this.container = container;
        this.listener = listener;
        initPlatforms(context);
        RequestManager.getInstance().init(context);
        AdRequest request = new AdRequest();
        if (width == 0 || height == 0) {
            container.getWidth();
            container.getHeight();
        }
        // A zero width or height falls back to 600 x 300; for example height 0 with width 320
        // becomes height 300 and width 600.
        if (width == 0 || height == 0) {
            height = 300;
            width = 600;
        }
        request.requestAd(context, new AdRequest.OnGetAdListener() {

            @Override
            public void onGetAd(boolean succeed, final String failInfo, final RequestResult result) {

                // Success with a non-null item list stores the result and starts the inherited
                // queue. Any other outcome reports "request ad config fail" plus failInfo on the
                // main thread.
                if (succeed && result.itemsList != null) {
                    requestResult = result;
                    onAdConfigLoaded();

                } else {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            BannerAd.this.listener.onAdFailed("request ad config fail " + failInfo);
                        }
                    });
                }
            }
        }, 1, 1, adId, width, height);
    }

    public BannerAd(AdSetting setting, AdListener adListener) {
        // Height is passed before width to match the other constructor's parameter order.
        this(setting.getContext(), adListener, setting.getAdContainer(), setting.getAdId(), setting.getAdAcceptedSizeHeight(), setting.getAdAcceptedSizeWidth());
    }

    /**
     * Called once from the constructor, so each platform is registered once. Registration order
     * (DalnenoAdPlatform, BaiduAdPlatform, GdtAdPlatform, TtAdPlatform) is the order in which
     * loadAd offers each item.
     */
    private void initPlatforms(Context context) {
        startTime = System.currentTimeMillis();
        timedOut = false;
        requestResult = null;
        bannerLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.banner_ad_layout, container, false);
        platforms.add(new DalnenoAdPlatform());
        platforms.add(new BaiduAdPlatform());
        platforms.add(new GdtAdPlatform());
        platforms.add(new TtAdPlatform());
        adItem = null;
    }

    /*** hanler处理可视模式广告上报 */
    protected Handler viewabilityHandler = new Handler() // 可视模式广告轮询处理handler
    {
        @Override
        public void dispatchMessage(Message msg) {
            if (ViewVisibility.getVisiblePercent(container) > 80 && adItem != null)// 监听展示超过80调用上报广告展示
            {
                adPlatform.reportOnShow(container.getContext(), adPlatform.getAdShowUrls(adItem));
                reportPending = false;
            } else if (!reportPending) {
                viewabilityHandler.sendMessageDelayed(viewabilityHandler.obtainMessage(0), 500L);
            }
        }
    };

    /**
     * Given to every platform instead of the caller's listener, so a failure can trigger the next
     * queued item and a presentation can cancel the timeout.
     */
    private BannerAdListener internalListener = new BannerAdListener() {

        @Override
        public void onAdClosed() {
            // Only callers whose listener implements BannerAdListener receive the close event.
            if (listener instanceof BannerAdListener) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ((BannerAdListener) listener).onAdClosed();
                    }
                });
            }
        }

        @Override
        public void onAdPresent() {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onAdPresent();
                }
            });

            // Cancels the load timeout, then restarts viewability polling; removing pending polls
            // first keeps a single poll chain running.
            timeoutHandler.removeMessages(0);
            if (!nativeSdkMode) {
                viewabilityHandler.removeMessages(0);
                viewabilityHandler.sendMessageDelayed(viewabilityHandler.obtainMessage(0), 500L);
            }
        }

        @Override
        public void onAdFailed(final String info) {
            // Retries only while the container exists, the timeout has not fired and items remain.
            // The retry is posted through the container, so it runs later on the UI thread rather
            // than inside the failing platform's callback.
            if (container != null && !timedOut && pendingItems.size() != 0) {
                container.post(new Runnable() {

                    @Override
                    public void run() {
                        while (pendingItems.size() != 0) {
                            if (loadAd(pendingItems.poll()))
                                break;
                        }
                    }

                });
            } else {
                // Once retrying is not possible, the platform's failure text is passed to the
                // caller unchanged.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdFailed(info);
                    }
                });
            }
        }

        @Override
        public void onAdClick() {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onAdClick();
                }
            });
        }

        @Override
        public boolean onDalnenoAdClickCallBack(String launchBrowser, Object data) {
            // Returned synchronously rather than posted, so the caller's answer reaches the
            // platform.
            return listener.onDalnenoAdClickCallBack(launchBrowser, data);
        }

    };

    /**
     * 主动销毁广告的一些处理
     */
    public void destroy() {
        // Stops pending viewability polls before the current platform is released.
        viewabilityHandler.removeMessages(0);
        if (adPlatform != null) {
            adPlatform.onDestroy();
        }
    }

    @Override
    protected boolean keepWholeItem() {
        return false;
    }

    @Override
    protected boolean loadAd(Object adItem) {

        if (platforms == null || platforms.size() <= 0)
            return false;
        for (BaseAdPlatform platform : platforms) {
            if (!platform.isThisTypeAd(adItem) || !platform.checkPermission(context))
                continue;
            adPlatform = platform;
            this.nativeSdkMode = false;
            if (adItem instanceof RequestResult.SdkAdItem) {
                RequestResult.SdkAdItem sdkItem = (RequestResult.SdkAdItem) adItem;
                // Creative types 1 and 3 render as a banner, and 4 goes through the native feed
                // path. Any other type reports failure through internalListener, which moves on to
                // the next item, while this method still returns true.
                if (sdkItem.sdkCreativeType == 1 || sdkItem.sdkCreativeType == 3) {
                    platform.showBannerAd(context, adItem, container, bannerLayout, internalListener);
                    this.adItem = adItem;
                } else if (sdkItem.sdkCreativeType == 4) {
                    this.nativeSdkMode = true;
                    loadFeedSdkAd(sdkItem.adPid, sdkItem);
                } else {
                    internalListener.onAdFailed("not supported sdkCreativeType: " + sdkItem.sdkCreativeType);
                }
            } else {
                platform.showBannerAd(context, adItem, container, bannerLayout, internalListener);
                this.adItem = adItem;
            }

            return true;
        }
        return false;
    }

    /**
     * Requests one native ad with auto-refresh on from the platform picked in loadAd, keyed by the
     * SDK item's adPid.
     */
    private void loadFeedSdkAd(final String adPid, final RequestResult.SdkAdItem sdkItem) {

        final AdLoadParams loadParams = new AdLoadParams();
        loadParams.setAutoRefresh(true);
        loadParams.adId = adPid;
        loadParams.adCount = 1;
        adPlatform.loadFeedAds(context, loadParams, sdkItem, new OnNativeAdLoadListener() {

            @Override
            public void onAdLoad(List<? extends NativeAdItem> list) {

                if (list == null || list.size() == 0) {
                    internalListener.onAdFailed("load ad is null ");
                    return;
                }
                NativeAdItem item = list.get(0);

                // Only large-picture native ads can be shown as a banner; other types report
                // failure, and the next queued item is tried.
                if (item.getAdType() == NativeAdItem.AD_TYPE_LARGE_PIC_AD) {
                    adItem = convertNativeItem(item, sdkItem);
                    // Swaps in DalnenoAdPlatform to render the converted item, so later destroy
                    // calls go to it.
                    adPlatform = new DalnenoAdPlatform();
                    adPlatform.showBannerAd(context, adItem, container, bannerLayout, internalListener);
                    // The impression is recorded against the container as soon as the ad is
                    // rendered, because nativeSdkMode keeps viewability polling from reporting it.
                    item.recordImpression(container, null);
                    // Only clicks are forwarded; presentation and failure for this banner come
                    // from the DalnenoAdPlatform render through internalListener.
                    item.setAdItemListener(new NativeAdListener() {
                        @Override
                        public void onVideoADError(String msg) {

                        }

                        @Override
                        public void onAdPresent() {

                        }

                        @Override
                        public void onAdFailed(String msg) {

                        }

                        @Override
                        public void onAdClick() {

                            internalListener.onAdClick();
                        }

                        @Override
                        public boolean onDalnenoAdClickCallBack(String launchBrowser, Object data) {

                            return internalListener.onDalnenoAdClickCallBack(launchBrowser, data);
                        }
                    });
                } else {
                    internalListener.onAdFailed("not supported adType: " + item.getAdType());
                }

            }

            @Override
            public void onAdLoadFail(String msg) {
                internalListener.onAdFailed(msg);
                Log.e("xxx", "load ad fail " + msg);

            }
        });
    }
}
