/*
 * Loads and shows one reward video ad for an ad slot. It fetches the slot's config, then hands
 * config items to the first registered adapter that both recognises the item and has its
 * permissions. The constructor fixes the ad size and registers four adapters; requestAd fetches
 * the config and passes it on to the inherited onAdConfigLoaded. rewardListener sits between the
 * chosen adapter and the caller: it forwards callbacks on the main thread, turns a present that
 * arrives after the timeout into a failure, and on a failure tries the remaining pending items.
 * showAd does nothing until an adapter has been chosen, and it also sends the show report.
 */
package com.dalneno.adSdk.ad;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.dalneno.adSdk.AdSetting;
import com.dalneno.adSdk.adListener.RewardVideoAdListener;
import com.dalneno.adSdk.adPlatform.BaiduAdPlatform;
import com.dalneno.adSdk.adPlatform.GdtAdPlatform;
import com.dalneno.adSdk.adPlatform.TtAdPlatform;
import com.dalneno.adSdk.adPlatform.DalnenoAdPlatform;
import com.dalneno.adSdk.request.AdRequest;
import com.dalneno.adSdk.request.RequestManager;
import com.dalneno.adSdk.request.RequestResult;

public class RewardVideoAd2 extends AdLoader {

    private String adId;
    private Context context;
    private int adWidth;
    private int adHeight;
    private Object adObject;
    /**
     * Adapter chosen by the latest successful loadAd. While it is null, showAd, destroyAd, pauseAd
     * and resumeAd do nothing.
     */
    private BaseAdPlatform currentPlatform;
    /**
     * Set by the adapter's present callback even when that arrives after the timeout; the caller
     * can read or reset it.
     */
    private boolean adPresented;

    private RewardVideoAdListener rewardListener = new RewardVideoAdListener() {

        // A present after the timeout reaches the caller as a failure; otherwise timeout message 0
        // is cancelled before the present is forwarded.
        @Override
        public void onAdPresent() {
            adPresented = true;
            if (timedOut) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdFailed("load ad time out");
                    }
                });
            } else {
                timeoutHandler.removeMessages(0);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdPresent();
                    }
                });
            }
        }

        // These callbacks exist only on the reward listener, so the stored listener is cast to it;
        // the constructor stores the RewardVideoAdListener it was given.
        @Override
        public void onVideoDownloadSuccess() {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((RewardVideoAdListener)listener).onVideoDownloadSuccess();
                }
            });
        }

        @Override
        public void onVideoDownloadFailed() {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((RewardVideoAdListener)listener).onVideoDownloadFailed();
                }
            });
        }

        @Override
        public void onReward() {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((RewardVideoAdListener)listener).onReward();
                }
            });
        }

        @Override
        public void onAdDismissed() {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((RewardVideoAdListener)listener).onAdDismissed();
                }
            });
        }

        @Override
        public void onVideoComplete() {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((RewardVideoAdListener)listener).onVideoComplete();
                }
            });
        }

        // Goes on to other config items only while time remains. Pending items are polled in order
        // on the calling thread until one finds an adapter, and an item that no adapter takes is
        // discarded.
        @Override
        public void onAdFailed(final String message) {
            if (timedOut || pendingItems.size() == 0) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdFailed(message);
                    }
                });
            } else {
                while (pendingItems.size() != 0) {
                    if (loadAd(pendingItems.poll())) {
                        break;
                    }
                }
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

        // Passed straight through on the current thread, since its boolean result is needed
        // synchronously.
        @Override
        public boolean onDalnenoAdClickCallBack(String url, Object obj) {
            return listener.onDalnenoAdClickCallBack(url, obj);
        }
    };

    public RewardVideoAd2(AdSetting adSetting, RewardVideoAdListener rewardVideoAdListener) {
        this(adSetting.context, rewardVideoAdListener, adSetting.adId, adSetting.adAcceptedSizeWidth, adSetting.adAcceptedSizeHeight);
    }

    /**
     * If either accepted dimension is 0, both are replaced by the full screen size in pixels; e.g.
     * 0x250 on a 1080x1920 screen requests 1080x1920.
     */
    public RewardVideoAd2(Context context, RewardVideoAdListener listener, String adId, int adWidth, int adHeight) {
        this.context = context;
        this.listener = listener;
        this.adId = adId;
        if (0 == adHeight || 0 == adWidth) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            adWidth = dm.widthPixels;
            adHeight = dm.heightPixels;
        }
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        initPlatforms(context);
    }

    public void showAd(Activity activity) {
        if (null != currentPlatform) {
            Log.e("xxx", "show rewardVideo ad " + currentPlatform.getClass().getName());
            currentPlatform.showRewardVideoAd(activity);
            // Exposure is reported here when the ad is shown rather than when it is presented,
            // using the show URLs the adapter gets from the loaded item.
            currentPlatform.reportOnShow(context, currentPlatform.getAdShowUrls(adObject));
        }
    }

    /**
     * Requests nothing unless canLoad and the network check both pass. A failed request, or a
     * result with no item list, reports one failure on the main thread; otherwise the result is
     * stored for the inherited loading logic.
     */
    public void requestAd() {
        if (canLoad(context, listener) && checkNetworkOrFail(context, listener)) {
            RequestManager.getInstance().init(context);
            AdRequest adRequest = new AdRequest();
            adRequest.requestAd(context, new AdRequest.OnGetAdListener() {
                @Override
                public void onGetAd(boolean success, String message, RequestResult result) {
                    if (!success || null == result.itemsList) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdFailed("request ad config fail");
                            }
                        });
                    } else {
                        requestResult = result;
                        onAdConfigLoaded();
                    }
                }
            }, 0, 1, adId, adWidth, adHeight);
        }
    }

    /**
     * Resets the inherited timing state, so timing starts at construction rather than at
     * requestAd. The order of adds is the order in which loadAd checks the adapters.
     */
    private void initPlatforms(Context context) {
        startTime = System.currentTimeMillis();
        timedOut = false;
        requestResult = null;

        platforms.add(new DalnenoAdPlatform());
        platforms.add(new BaiduAdPlatform());
        platforms.add(new GdtAdPlatform());
        platforms.add(new TtAdPlatform());
    }

    public boolean getAdPresented() {
        return adPresented;
    }
    public void setAdPresented(boolean adPresented) {
        this.adPresented = adPresented;
    }

    @Override
    protected boolean keepWholeItem() {
        return false;
    }

    /**
     * Returns true for the first adapter that both matches the item and passes its permission
     * check, after recording it and starting its load. An item that only matches adapters without
     * permission returns false, so the caller moves on to the next item.
     */
    @Override
    protected boolean loadAd(Object adItem) {
        if (null != platforms && platforms.size() > 0) {
            for (BaseAdPlatform baseAdPlatform : platforms) {
                if (baseAdPlatform.isThisTypeAd(adItem)) {
                    if (baseAdPlatform.checkPermission(context)) {
                        currentPlatform = baseAdPlatform;
                        adObject = adItem;
                        Log.e("xxx", "load rewardVideo ad " + currentPlatform.getClass().getName());
                        baseAdPlatform.loadRewardVideoAd(context, adItem, rewardListener);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only delegates to the current adapter; currentPlatform stays set afterwards.
     */
    public void destroyAd() {
        if (null != currentPlatform) {
            currentPlatform.onDestroy();
        }
    }

    public void pauseAd() {
        if (null != currentPlatform) {
            currentPlatform.onPause();
        }
    }

    public void resumeAd() {
        if (null != currentPlatform) {
            currentPlatform.onResume();
        }
    }
}
