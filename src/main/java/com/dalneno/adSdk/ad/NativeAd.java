/*
 * Fetches native feed ads that the caller renders itself. loadNativeAds clamps the requested
 * count, fetches the config on first use and reuses it on later calls. The inherited queue then
 * hands each whole item to the first of four platforms that accepts it. The platform returns a
 * NativeAdItem list through internalListener, which cancels the timeout and forwards the list on
 * the main thread, or on failure posts a retry of the next queued item. BaiduAdPlatform instances
 * share one NativeViewPool, which is reset before a reload when the previous call allowed refresh.
 */
package com.dalneno.adSdk.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalneno.adSdk.OnNativeAdLoadListener;
import com.dalneno.adSdk.adPlatform.BaiduAdPlatform;
import com.dalneno.adSdk.adPlatform.DalnenoAdPlatform;
import com.dalneno.adSdk.adPlatform.GdtAdPlatform;
import com.dalneno.adSdk.adPlatform.NativeAdItem;
import com.dalneno.adSdk.adPlatform.NativeViewPool;
import com.dalneno.adSdk.adPlatform.TtAdPlatform;
import com.dalneno.adSdk.request.AdRequest;
import com.dalneno.adSdk.request.RequestManager;
import com.dalneno.adSdk.request.RequestResult;

import java.util.List;

/**
 * 原生广告逻辑
 * 
 *
 */

public class NativeAd extends AdLoader {
	private Context context;
	private BaseAdPlatform adPlatform;
	private Object adItem;
	/**
	 * Holds the previous call's allowRefresh; it decides whether the next loadNativeAds call
	 * resets the view pool.
	 */
	private boolean refreshAllowed = true;
	private OnNativeAdLoadListener nativeListener;
	private OnNativeAdLoadListener internalListener;
	/**
	 * Clamped count from the last loadNativeAds call, copied into loadParams before each platform
	 * load.
	 */
	private int adCount = 2;
	/**
	 * Created lazily the first time a BaiduAdPlatform is chosen, then shared by later Baidu loads.
	 */
	private NativeViewPool platformCache;
	private String adId;
	/**
	 * One instance reused across loads; loadAd overwrites its id, refresh flag and count before
	 * each platform call.
	 */
	private AdLoadParams loadParams;

	/**
	 * Makes no request; RequestManager is initialised here so loadNativeAds can request later.
	 */
	public NativeAd(Context context, String adId) {
		this.context = context;
		this.adId = adId;
		loadParams = new AdLoadParams();
		initPlatforms(context);
		RequestManager.getInstance().init(context);
	}

	/**
	 * 加载原生广告，可以自定义数量 (注意，最多5个，大于5时按5个请求，小于0时按2个请求)
	 * 
	 * @param allowRefresh
	 *            是否允许刷新
	 * @param adCount
	 *            请求广告条数，最大为5条
	 * @param listener
	 *            监听广告事件的回调
	 * 
	 */
	public void loadNativeAds(boolean allowRefresh, int adCount, final OnNativeAdLoadListener listener) {
		// The reset uses the previous call's refresh setting, read before this call's allowRefresh
		// replaces it.
		if (this.refreshAllowed && platformCache != null) {
			platformCache.reset();
		}
		this.refreshAllowed = allowRefresh;
		// Counts are clamped: -3 becomes 2, 8 becomes 5, and 0 or 3 pass unchanged.
		int count = adCount < 0 ? 2 : adCount;
		count = count > 5 ? 5 : count;
		this.adCount = count;
		// With a null listener nothing is loaded; only the count and refresh flag change.
		if (listener != null) {
			nativeListener = listener;
			// The config is fetched once. Later calls replay the stored requestResult through
			// onAdConfigLoaded, which rebuilds the queue and rearms the timeout.
			if (requestResult == null) {
				AdRequest request = new AdRequest();
				final int finalAdCount = count;
				request.requestAd(context, new AdRequest.OnGetAdListener() {
					@Override
					public void onGetAd(boolean succeed, final String failInfo, RequestResult result) {

                        if (succeed && result.itemsList != null) {
                            requestResult = result;
                            onAdConfigLoaded();
                            checkEmptyConfig();
                        } else {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    nativeListener.onAdLoadFail("request ad config fail " + failInfo);
                                }
                            });
                        }
                    }
                }, 2, finalAdCount, adId, 0, 0);
            } else {
                onAdConfigLoaded();
                checkEmptyConfig();
            }
        }
    }

    /**
     * The base listener is never assigned in this class, so the base "no ad in config" report goes
     * nowhere. This check gives the native listener a failure when the config has zero items, and
     * cancels the timeout.
     */
    private void checkEmptyConfig() {
        if (requestResult.itemsList != null && requestResult.itemsList.size() == 0) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    nativeListener.onAdLoadFail("native ad config count = 0");
                }
            });
            timeoutHandler.removeMessages(0);
        }
    }

    @Override
    protected boolean keepWholeItem() {
        // A Dalneno item is passed whole so one platform call receives all its sub-ads.
        return true;
    }

    @Override
    protected boolean loadAd(Object adItem) {

        Log.e("xxx", "loadAd " + adItem.getClass());
        if (platforms == null || platforms.size() <= 0)
            return false;
        for (BaseAdPlatform platform : platforms) {
            if (!platform.isThisTypeAd(adItem) || !platform.checkPermission(context))
                continue;
            adPlatform = platform;
            // Runs before loadFeedAds so that a BaiduAdPlatform has the shared pool set before it
            // loads.
            attachPlatformCache(platform);
            loadParams.adId = adId;
            loadParams.setAutoRefresh(refreshAllowed);
            loadParams.adCount = adCount;
            platform.loadFeedAds(context, loadParams, adItem, internalListener);
            this.adItem = adItem;
            return true;
        }
        return false;
    }

    private void attachPlatformCache(BaseAdPlatform adPlatform) {
        if (adPlatform instanceof BaiduAdPlatform) {
            if (platformCache == null) {
                platformCache = new NativeViewPool();
            }
			((BaiduAdPlatform) adPlatform).setViewPool(platformCache);
		}
	}

    /**
     * Called once from the constructor, so each platform is added once, in the order loadAd offers
     * items.
     */
    private void initPlatforms(Context context) {
        startTime = System.currentTimeMillis();
        timedOut = false;
        requestResult = null;

        platforms.add(new DalnenoAdPlatform());
        platforms.add(new BaiduAdPlatform());
        platforms.add(new GdtAdPlatform());
        platforms.add(new TtAdPlatform());

		internalListener = new OnNativeAdLoadListener() {
			@Override
			public void onAdLoad(final List<? extends NativeAdItem> items) {
				// The timeout is cancelled before the list is forwarded, so it cannot report a
				// failure after success.
				timeoutHandler.removeMessages(0);
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						nativeListener.onAdLoad(items);
					}
				});
			}

			@Override
			public void onAdLoadFail(final String info) {
				Log.e("xxx", "onAdLoadFail " + info);
				// Retries are posted to the main looper. If every remaining item is rejected, the
				// timeout is cancelled and the caller receives this failure's text.
				if (!timedOut && pendingItems.size() != 0) {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {

						@Override
						public void run() {
							boolean loaded = false;
							while (pendingItems.size() != 0) {
								if (loadAd(pendingItems.poll())) {
									loaded = true;
									break;
								}
							}
							if (!loaded) {
								timeoutHandler.removeMessages(0);
								nativeListener.onAdLoadFail(info);
							}
						}
					});
				} else {
					// After a timeout or with an empty queue, the failure goes straight to the
					// caller.
					runOnMainThread(new Runnable() {
						@Override
						public void run() {
							nativeListener.onAdLoadFail(info);
						}
					});
				}
			}
		};
	}
}
