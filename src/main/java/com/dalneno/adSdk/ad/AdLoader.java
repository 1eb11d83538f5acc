/*
 * Shared load pipeline for the banner, interstitial and native loaders. A subclass stores a
 * fetched config in requestResult and calls onAdConfigLoaded, which arms a timeout, flattens the
 * config's items into pendingItems, and polls them in order into the subclass's loadAd until one
 * finds a platform. Subclasses keep draining the same queue from their failure callbacks, so
 * pendingItems and timedOut are the state shared between this class and them. The timeout handler
 * only marks timedOut and reports failure; it does not cancel a load already in progress. Helpers
 * check connectivity, hop to the main thread, and repackage native SDK ads as Dalneno sub-items.
 */
package com.dalneno.adSdk.ad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dalneno.adSdk.adListener.AdListener;
import com.dalneno.adSdk.adPlatform.NativeAdItem;
import com.dalneno.adSdk.common.AdThreadUtils;
import com.dalneno.adSdk.request.RequestResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public abstract class AdLoader {

    // 当前加载的广告配置
    protected RequestResult requestResult;
    // 是否加载超时
    protected boolean timedOut = false;
    // 广告回调
    protected AdListener listener;

    // 待加载队列
    protected Queue<Object> pendingItems = new LinkedList<Object>();
    // 广告平台
    protected ArrayList<BaseAdPlatform> platforms = new ArrayList<BaseAdPlatform>();
    // 开始时间
    protected long startTime;

    /**
     * True queues each Dalneno item whole. False splits it so every sub-ad is tried on its own.
     */
    protected abstract boolean keepWholeItem();

    /**
     * 加载广告，如何加载由实现类决定
     * 
     * @param adItem
     * @return 找到可处理该配置的广告平台时返回true
     */
    protected abstract boolean loadAd(Object adItem);

    /**
     * Hook for subclasses to refuse a load before anything starts; the default lets every load
     * through.
     */
    protected boolean canLoad(Context context, AdListener listener) {
        return true;
    }


    /**
     * When offline, reports "network is not available" on the main thread and returns false, so
     * callers stop before requesting a config.
     */
    protected boolean checkNetworkOrFail(Context context, final AdListener listener) {
        if (!isNetworkAvailable(context)) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed("network is not available");
                }
            });
            return false;
        }
        return true;
    }

    protected boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null connectivity service, a null active network, or any exception from the lookup all
        // count as offline rather than propagating.
        if (cm == null) {
            return false;
        } else {
            try {
                NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
                return (netWorkInfo != null && netWorkInfo.isAvailable());
            } catch (Exception e) {
                return false;
            }
        }
    }

    protected void onAdConfigLoaded() {
        Log.e("xxx", "onAdConfigRequestSuccess");
        // The config's lt value is used as the timeout in milliseconds, bounded by clampTimeout.
        long delayTime = clampTimeout(requestResult.lt);
        Log.e("xxx", "loadAdTimeoutHandler getLoadAdTimeout currentTimeMillis:" + System.currentTimeMillis() + ",delayTime : " + delayTime);
        // Message 0 fires timeoutHandler after delayTime; success and empty-config paths cancel it
        // with removeMessages(0).
        timeoutHandler.sendEmptyMessageDelayed(0, delayTime);

        // Drops items left from an earlier config, so a reload starts from this config's items
        // only.
        pendingItems.clear();

        // The queue keeps config order, so earlier items are tried first.
        for (RequestResult.AdItem item : requestResult.itemsList) {
            if (item instanceof RequestResult.SdkAdItem) {
                pendingItems.add(item);
            } else if (item instanceof RequestResult.DalnenoAdItem) {
                // Dalneno items without sub-ads are dropped rather than queued.
                if (((RequestResult.DalnenoAdItem) item).ads == null) {
                    continue;
                }

                if (keepWholeItem()) {
                    pendingItems.add(item);
                } else {
                    for (RequestResult.DalnenoAdItem.DalnenoAdSubItem subItem : ((RequestResult.DalnenoAdItem) item).ads) {
                        pendingItems.add(subItem);
                    }
                }
            }
        }

        // With nothing queued, failure is reported at once and the timeout is cancelled, so it
        // does not fire a second failure later.
        if (pendingItems.size() == 0) {
            if (listener != null) {
                listener.onAdFailed("no ad in config");
            }
            timeoutHandler.removeMessages(0);
        } else {
            // Stops at the first item loadAd accepts; items no platform claims are discarded.
            // Later items are tried only when a subclass's failure callback polls again.
            while (pendingItems.size() != 0) {
                if (loadAd(pendingItems.poll())) break;
            }
        }
    }

    /**
     * Values above 10000 or below 0 become 10000; for example lt = 25000 or lt = -1 gives 10000,
     * while lt = 3000 stays 3000.
     */
    private long clampTimeout(long fetchTime) {
        if (fetchTime > 10000 || fetchTime < 0) {
            fetchTime = 10000;
        }
        return fetchTime;
    }

    /**
     * The no-argument Handler constructor binds this handler to the looper of the thread that
     * builds the loader. Overriding dispatchMessage means any message delivered here marks the
     * load as timed out, after which subclasses stop retrying the queue.
     */
    protected Handler timeoutHandler = new Handler()//广告加载超时处理handler
    {
        @Override
        public void dispatchMessage(Message msg) {
            Log.e("xxx", "loadAdTimeoutHandler dispatchMessage currentTimeMillis:" + System.currentTimeMillis());
            timedOut = true;
            if (listener != null) {
                listener.onAdFailed("load ad time out");
            }
        }
    };

    /**
     * Wraps a native SDK ad as a one-screenshot Dalneno sub-item, reusing the SDK config's tracking
     * URLs so it can be shown through DalnenoAdPlatform.
     */
    protected RequestResult.DalnenoAdItem.DalnenoAdSubItem convertNativeItem(NativeAdItem nativeItem, RequestResult.SdkAdItem sdkItem) {
        RequestResult.DalnenoAdItem.DalnenoAdSubItem subItem = new RequestResult.DalnenoAdItem.DalnenoAdSubItem();
        subItem.isCopyFormSdkItem = true;
        subItem.screenshots = new ArrayList<RequestResult.DalnenoAdItem.DalnenoAdSubItem.Screenshot>();
        RequestResult.DalnenoAdItem.DalnenoAdSubItem.Screenshot shot = new RequestResult.DalnenoAdItem.DalnenoAdSubItem.Screenshot();
        shot.src = nativeItem.getImageUrl();
        shot.height = nativeItem.getImageHeight();
        shot.width = nativeItem.getImageWidth();
        subItem.screenshots.add(shot);
        subItem.imptrackUrls = sdkItem.imptrackUrls;
        subItem.ctrackUrls = sdkItem.ctrackUrls;
        subItem.adPlatformIcon = nativeItem.getAdPlatformLogo().adPlatformLogo;
        return subItem;
    }

    /**
     * Runs the task inline when already on the main looper, so callbacks there fire synchronously;
     * otherwise it is handed to AdThreadUtils.runOnUiThread.
     */
    protected void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            AdThreadUtils.runOnUiThread(runnable);
        }
    }

    private boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
