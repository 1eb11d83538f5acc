/*
 * Adapts the Baidu ad SDK to the BaseAdPlatform contract for splash, banner, interstitial, reward
 * video and feed ads. Each request is configured from a RequestResult.SdkAdItem that supplies the
 * app id, the placement id and the tracking URL lists. Every load method sets the app id on the
 * SDK and builds the SDK ad object with a listener that forwards its events to the caller's
 * listener. It then sends the request, fill, click and video tracking reports through the base
 * class. Interstitial and reward video work in two steps: a load call stores the SDK object in a
 * field, and a later show call on the same instance uses it. Feed ads are wrapped as
 * BaiduNativeAdItem objects that share the NativeViewPool given to setViewPool.
 */
package com.dalneno.adSdk.adPlatform;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobad.video.XAdManager;
import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.dalneno.adSdk.OnNativeAdLoadListener;
import com.dalneno.adSdk.ad.AdLoadParams;
import com.dalneno.adSdk.ad.BaseAdPlatform;
import com.dalneno.adSdk.adListener.BannerAdListener;
import com.dalneno.adSdk.adListener.InterstitialAdListener;
import com.dalneno.adSdk.adListener.RewardVideoAdListener;
import com.dalneno.adSdk.adListener.SplashAdListener;
import com.dalneno.adSdk.common.AdThreadUtils;
import com.dalneno.adSdk.request.RequestResult;
import com.dalneno.adSdk.request.RequestResult.SdkAdItem;
import com.dalneno.felinksdk.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BaiduAdPlatform extends BaseAdPlatform {

    private NativeViewPool viewPool;//用于管理自主播放的广告view pool对象
    /**
     * Set by loadRewardVideoAd and used again by showRewardVideoAd, onPause and onResume; each new
     * load replaces it.
     */
    private RewardVideoAd rewardVideoAd;
    private boolean adShown = false;
    /**
     * Counts reward video load attempts. It is set to 1 after the first load and raised on each
     * failure with an empty reason, which limits the automatic retries in onAdFailed.
     */
    private int failCount = 0;
    private AdView bannerView;
    private InterstitialAd interstitialAd;

    /**
     * Both this field and contextRef are set by loadRewardVideoAd so the timeout handler can
     * report fill for the latest reward video request; the context is held weakly so a pending
     * message does not keep it alive.
     */
    private SdkAdItem currentAdItem = null;
    private WeakReference<Context> contextRef = null;  // 弱引用持有上下文
    // 激励视频加载超时后直接回调展示
    protected Handler timeoutHandler = new Handler(){
        // The Handler is built without a Looper, so it must be created on a thread that has one.
        // Messages with what 0 carry the reward listener. They are cancelled only by onAdFailed,
        // onVideoDownloadFailed and onDestroy, so once 3 s pass without one of those the listener
        // gets onAdPresent, whether or not onVideoDownloadSuccess has arrived.
        @Override
        public void dispatchMessage(Message msg) {
            Log.e("xxx", "onAdFailedTimeoutHandler dispatchMessage currentTimeMillis:" + System.currentTimeMillis());
            if(msg.obj != null && msg.obj instanceof RewardVideoAdListener) {
                ((RewardVideoAdListener) msg.obj).onAdPresent();
                // Fill is reported only while the context from the last load is still reachable;
                // currentAdItem is set by that same load before any message is sent.
                if (contextRef != null && contextRef.get() != null) {
                    reportOnRequestOk(contextRef.get(), currentAdItem.filtrackUrls);
                }
            }
        }
    };

    @Override
    public boolean checkPermission(Context context) {
        return true;
    }

    @Override
    public boolean isThisTypeAd(Object adData) {
        // Only SdkAdItem entries whose adPlatformId is 61 belong to this adapter; null or any
        // other type is rejected.
        if (adData == null) {
            return false;
        }
        if (adData instanceof RequestResult.SdkAdItem) {
            return 61 == ((RequestResult.SdkAdItem) adData).adPlatformId;
        } else {
            return false;
        }
    }

    @Override
    public boolean isNeedShowSplashCountdownView() {
        return true;
    }

    @Override
    public ArrayList<String> getAdShowUrls(Object adItem) {
        // Casts without a check, so callers must pass items already accepted by isThisTypeAd, or a
        // ClassCastException is thrown.
        SdkAdItem sdkAdItem = (SdkAdItem) adItem;
        return sdkAdItem.imptrackUrls;
    }

    @Override
    public ArrayList<String> getAdFillUrls(Object adItem) {
        SdkAdItem sdkAdItem = (SdkAdItem) adItem;
        return sdkAdItem.filtrackUrls;
    }

    @Override
    public void showSplashAd(final Context context, Object adData, ViewGroup parentGroup, final ViewGroup adContainer, final SplashAdListener listener) {
        final SdkAdItem sdkAdItem = (SdkAdItem) adData;
        Log.e("xxx", "load baidu splash ad");
        SplashAd.setMaxVideoCacheCapacityMb(30);
        com.baidu.mobads.SplashAdListener splashListener = new com.baidu.mobads.SplashAdListener() {
            // Guards against repeated click callbacks: only the first click is forwarded and
            // reported, with a zero point because this callback carries no coordinates.
            private Boolean clicked = false;

            @Override
            public void onAdDismissed() {
                listener.onAdDismissed();
            }

            @Override
            public void onAdFailed(String reason) {
                listener.onAdFailed(reason);
            }

            @Override
            public void onAdPresent() {
                reportOnRequestOk(context, sdkAdItem.filtrackUrls);
                listener.onAdPresent();
            }

            @Override
            public void onAdClick() {
                synchronized (clicked) {
                    if (!clicked) {
                        clicked = true;
                        listener.onAdClick();
                        reportOnClick(context, sdkAdItem.ctrackUrls, new Point(0, 0));
                    }
                }
            }
        };
        // The app id is set first, then the SplashAd is built. The ad goes into the child with id
        // sdk_splash_ad_contain, which must be a RelativeLayout or the cast throws.
        SplashAd.setAppSid(context, sdkAdItem.appId);
        new SplashAd(context, (RelativeLayout) adContainer.findViewById(R.id.sdk_splash_ad_contain), splashListener, sdkAdItem.adPid, true);

        reportOnRequest(context, sdkAdItem.reqtrackUrls);
    }

    public void setViewPool(NativeViewPool viewPool) {
        this.viewPool = viewPool;
    }

    @Override
    public void showBannerAd(final Context context, final Object adData, final ViewGroup container, final ViewGroup hideContainer, final BannerAdListener listener) {
        Log.e("xxx", " show baidu banner  ");
        // All view work is posted to the container's thread; adData is cast inside the runnable,
        // when it runs.
        container.post(new Runnable() {
            @Override
            public void run() {
                final SdkAdItem item = (SdkAdItem) adData;
                AdSettings.setKey(new String[]{"baidu", "中国"});
                String adPid = item.adPid;
                AdView.setAppSid(context, item.appId);
                // Only one banner is kept: an earlier AdView is destroyed before the new one
                // replaces it in the field and in the container.
                if (bannerView != null) {
                    bannerView.destroy();
                }
                bannerView = new AdView(context, adPid);
                bannerView.setListener(new AdViewListener() {
                    @Override
                    public void onAdReady(AdView adView) {
                        // Fill is reported and presence forwarded when the SDK says the banner is
                        // ready, not on onAdShow.
                        reportOnRequestOk(context, item.filtrackUrls);
                        listener.onAdPresent();
                    }

                    @Override
                    public void onAdShow(JSONObject jsonObject) {
                        if (!adShown) {
                            adShown = true;
                        }
                    }

                    @Override
                    public void onAdClick(JSONObject jsonObject) {
                        listener.onAdClick();
                        reportOnClick(context, item.ctrackUrls, new Point(0, 0));
                    }

                    @Override
                    public void onAdFailed(String reason) {
                        Log.e("xxx", "baidu banner ad fail " + reason);
                        listener.onAdFailed(reason);
                    }

                    @Override
                    public void onAdSwitch() {

                    }

                    @Override
                    public void onAdClose(JSONObject info) {
                        Log.e("xxx", "onAdClose ");
                        // Closing hides the whole container rather than removing the banner view.
                        container.setVisibility(View.GONE);
                    }
                });

                reportOnRequest(context, item.reqtrackUrls);
                // Earlier children are removed so the container holds only this banner.
                container.removeAllViews();
                container.addView(bannerView, getBannerViewLayoutParams(context, 20, 3));
            }
        });
    }

    @Override
    public void loadInterstitialAd(final Context context, Object adData, final ViewGroup container, final InterstitialAdListener listener) {
        Log.e("xxx", " load baidu interstitial");

        final SdkAdItem sdkAdItem = (SdkAdItem) adData;
        AdSettings.setKey(new String[]{"baidu", "中国"});
        String adPid = sdkAdItem.adPid;
        AdView.setAppSid(context, sdkAdItem.appId);
        // Each load replaces the stored interstitial; showInterstitialAd always works on the most
        // recent one.
        interstitialAd = new InterstitialAd(context, adPid);
        interstitialAd.setListener(new com.baidu.mobads.InterstitialAdListener() {
            @Override
            public void onAdReady() {
                listener.onAdReady();
            }

            @Override
            public void onAdPresent() {
                Log.e("xxx", "baidu onAdPresent");
                listener.onAdPresent();
                reportOnRequestOk(context, sdkAdItem.filtrackUrls);
            }

            @Override
            public void onAdClick(InterstitialAd interstitialAd) {
                listener.onAdClick();
                reportOnClick(context, sdkAdItem.ctrackUrls, new Point(0, 0));
            }

            @Override
            public void onAdDismissed() {
                Log.e("xxx", "onAdDismissed ");
                listener.onAdDismissed();
            }

            @Override
            public void onAdFailed(String reason) {
                Log.e("xxx", "baidu interstitial ad fail " + reason);
                listener.onAdFailed(reason);
            }
        });
        // Readiness is signalled through onAdReady. Callers should wait for it before calling
        // showInterstitialAd, which otherwise only starts another load.
        interstitialAd.loadAd();
        reportOnRequest(context, sdkAdItem.reqtrackUrls);
    }

    @Override
    public void showInterstitialAd(final Activity activity) {
        // Without a prior load nothing happens. If the ad is not ready, a new load starts and
        // nothing is shown, so the caller must call again after onAdReady.
        if (interstitialAd != null) {
            if (interstitialAd.isAdReady()) {
                AdThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.showAd(activity);
                    }
                });
            } else {
                interstitialAd.loadAd();
            }
        }
    }

    @Override
    public void loadRewardVideoAd(final Context context, Object adData, final RewardVideoAdListener listener) {
        Log.e("xxx", " load baidu rewardVideo");
        final SdkAdItem sdkAdItem = (SdkAdItem) adData;
        // Kept so the timeout handler can report fill without a context passed in.
        currentAdItem = sdkAdItem;
        contextRef = new WeakReference<>(context);
        AdSettings.setKey(new String[]{"baidu", "中国"});
        String adPid = sdkAdItem.adPid;
        AdView.setAppSid(context, sdkAdItem.appId);
        XAdManager.getInstance(context).setAppSid(sdkAdItem.appId);
        rewardVideoAd = new RewardVideoAd(context, adPid, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
                reportOnClick(context, sdkAdItem.ctrackUrls, new Point(0, 0));
            }

            @Override
            public void onAdClose(float playScale) {
                Log.e("xxx", "onAdDismissed ");
                listener.onAdDismissed();
                reportOnVideoClosed(context, sdkAdItem.videoClosedTrackUrls);
            }

            @Override
            public void onAdFailed(String reason) {
                // Any pending timeout is cancelled first, so a failure is not followed by a forced
                // onAdPresent from an older message; a retry schedules a fresh one below.
                timeoutHandler.removeMessages(0);
                // An empty reason is retried. With failCount starting at 1, empty-reason failures
                // at counts 1, 2 and 3 reload and restart the 3 s timeout, and the fourth reports
                // failure. A non-empty reason fails at once.
                if (TextUtils.isEmpty(reason)) {
                    if (failCount < 4) {
                        Log.e("xxx", "onAdFailed fail count:" + failCount);
                        rewardVideoAd.load();
                        timeoutHandler.sendMessageDelayed(Message.obtain(timeoutHandler, 0, listener), 3 * 1000);
                    } else {
                        Log.e("xxx", "onAdFailed final fail count:" + failCount);
                        listener.onAdFailed(reason);
                    }
                    failCount ++;
                } else {
                    Log.e("xxx", "baidu RewardVideo ad fail " + reason);
                    listener.onAdFailed(reason);
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                Log.e("xxx", "baidu rewardVideo onVideoDownloadSuccess");
                listener.onVideoDownloadSuccess();
            }

            @Override
            public void onVideoDownloadFailed() {
                Log.e("xxx", "baidu rewardVideo ad fail");
                timeoutHandler.removeMessages(0);
                listener.onAdFailed("baidu onVideoDownloadFailed");
            }

            @Override
            public void playCompletion() {
                // Completion grants the reward and then marks the video complete, in that order,
                // before reporting the end track.
                listener.onReward();
                listener.onVideoComplete();
                reportOnVideoEnd(context, sdkAdItem.videoEndTrackUrls);
            }
        });
        rewardVideoAd.load();
        // The 3 s timeout starts with the first load; failCount is reset to 1 afterwards, so each
        // new load call restarts the retry budget.
        timeoutHandler.sendMessageDelayed(Message.obtain(timeoutHandler, 0, listener), 3 * 1000);
        failCount = 1;
        reportOnRequest(context, sdkAdItem.reqtrackUrls);
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        if (rewardVideoAd != null) {
            // Shown on the UI thread only when ready; otherwise another load starts and the caller
            // must try again later.
            if (rewardVideoAd.isReady()) {
                AdThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rewardVideoAd.show();
                    }
                });
            } else {
                rewardVideoAd.load();
            }
        }
    }

    @Override
    public void loadFeedAds(final Context context, AdLoadParams adLoadParams, final Object adData,
                               final OnNativeAdLoadListener listener) {
        final SdkAdItem sdkAdItem = (SdkAdItem) adData;
        BaiduNative baiduNative = new BaiduNative(context, sdkAdItem.adPid, new BaiduNative.BaiduNativeNetworkListener() {
            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                listener.onAdLoadFail(nativeErrorCode.toString());
            }

            @Override
            public void onNativeLoad(List<NativeResponse> nativeResponses) {
                // A null or empty result counts as a load failure; otherwise fill is reported with
                // the number of returned ads.
                if (nativeResponses != null && !nativeResponses.isEmpty()) {
                    reportOnRequestOk(context, sdkAdItem.filtrackUrls, nativeResponses.size());

                    ArrayList<NativeAdItem> adItems = new ArrayList<>();
                    if (nativeResponses != null && nativeResponses.size() > 0) {
                        // One report listener is shared by every item of this batch and routes
                        // show and click reports to this request's tracking URLs, with the item's
                        // index.
                        NativeAdItem.ReportListener reportListener = new NativeAdItem.ReportListener() {
                            @Override
                            public void nativeAdReportOnShow(Context context, int index) {
                                reportOnShow(context, sdkAdItem.imptrackUrls, index);
                            }

                            @Override
                            public void nativeAdOnClicked(Context context, int index, float[] touchXY) {
                                reportOnClick(context, sdkAdItem.ctrackUrls, index, new Point((int) touchXY[0], (int) touchXY[1]));
                            }
                        };
                        // Indices start at 1: with three responses the items get 1, 2 and 3, and
                        // these values go to every report.
                        int index = 1;
                        for (NativeResponse nativeResponse : nativeResponses) {
                            BaiduNativeAdItem adItem = new BaiduNativeAdItem(nativeResponse, index++);
                            adItem.setReportListener(reportListener);
                            adItems.add(adItem);
                            // Only video items get the pool. It is null if setViewPool was never
                            // called, and BaiduNativeAdItem then skips all pool work.
                            if (adItem.getAdType() == NativeAdItem.AD_TYPE_VIDEO) {
                                adItem.setViewPool(viewPool);
                            }
                        }
                    }
                    listener.onAdLoad(adItems);
                } else {
                    listener.onAdLoadFail("Baidu AD load fail ad is null!");
                }

            }
        });
        baiduNative.makeRequest(new RequestParameters.Builder().downloadAppConfirmPolicy(1).build());
        // The request report carries the ad count requested in adLoadParams.
        reportOnRequest(context, sdkAdItem.reqtrackUrls, adLoadParams.getAdCount());
    }

    @Override
    public void onDestroy() {
        // Cancels a pending reward timeout so it cannot call back after destruction, then destroys
        // the banner and interstitial objects; the reward video object is left as it is.
        timeoutHandler.removeMessages(0);
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reward video playback follows the host's pause and resume, after the base class handles
        // them.
        if (rewardVideoAd != null) {
            rewardVideoAd.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rewardVideoAd != null) {
            rewardVideoAd.resume();
        }
    }
}
