/*
 * Loads an interstitial ad ahead of time and shows it on request. load() checks the network and
 * fetches a config; the inherited queue then offers each item to four platforms, and the first
 * taker loads its interstitial into a shared inflated layout. internalListener relays platform
 * events to the caller on the main thread, sets ready when the ad is ready or presented, and on
 * failure tries the next queued item until the queue empties or the timeout fires.
 * showInterstitial then asks the chosen platform to display the ad and reports the show URLs at
 * once. Type-4 SDK items are loaded as one native feed ad and converted for DalnenoAdPlatform.
 */
package com.dalneno.adSdk.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalneno.adSdk.AdSetting;
import com.dalneno.adSdk.OnNativeAdLoadListener;
import com.dalneno.adSdk.adListener.InterstitialAdListener;
import com.dalneno.adSdk.adListener.NativeAdListener;
import com.dalneno.adSdk.adPlatform.BaiduAdPlatform;
import com.dalneno.adSdk.adPlatform.DalnenoAdPlatform;
import com.dalneno.adSdk.adPlatform.GdtAdPlatform;
import com.dalneno.adSdk.adPlatform.NativeAdItem;
import com.dalneno.adSdk.adPlatform.TtAdPlatform;
import com.dalneno.adSdk.request.AdRequest;
import com.dalneno.adSdk.request.RequestManager;
import com.dalneno.adSdk.request.RequestResult;
import com.dalneno.felinksdk.R;

import java.util.List;

/**
 * 插屏广告逻辑
 * 
 *
 */

public class InterstitialAd2 extends AdLoader {
	private Context context;
	private BaseAdPlatform adPlatform;
	// 广告请求准备展示状态
	private boolean ready;
	/**
	 * Built once in initPlatforms and passed to every platform's interstitial load.
	 */
	private ViewGroup layoutView;
	// 当前选择的广告配置
	private Object adItem;
	private String adId;
	private int width;
	private int height;

	/**
	 * Width is passed before height here, matching this class's own constructor.
	 */
	public InterstitialAd2(AdSetting setting, InterstitialAdListener adListener) {
		this(setting.context, adListener, setting.adId, setting.adAcceptedSizeWidth, setting.adAcceptedSizeHeight);
	}

	/**
	 * Only stores settings and builds the platform list; no request is made until load() is
	 * called.
	 */
	public InterstitialAd2(Context context, InterstitialAdListener adListener, String adId, int adAcceptedSizeWidth,
			int adAcceptedSizeHeight) {
		this.context = context;
		this.listener = adListener;
		this.adId = adId;
		width = adAcceptedSizeWidth;
		height = adAcceptedSizeHeight;
		// 未指定尺寸时使用默认的320 x 280
		if (width == 0 || height == 0) {
			width = 320;
			height = 280;
		}
		initPlatforms(context);
	}

	/**
	 * 展示一个插屏广告视图
	 * 
	 * @param activity
	 */
	public void showInterstitial(Activity activity) {
		// Acts only after loadAd has picked a platform; the ready flag is not consulted here.
		if (adPlatform != null) {
			Log.e("xxx", "show interstitial ad "+adPlatform.getClass().getName());
			adPlatform.showInterstitialAd(activity);
			// The show report is sent right after the display call, with no visibility check.
			adPlatform.reportOnShow(context, adPlatform.getAdShowUrls(adItem));
		}
	}

	/**
	 * 加载广告
	 */
    public void load() {
        // Both checks run on every load() call, and the network check already reports its own
        // failure.
        if (!canLoad(context, listener))
            return;

		if (!checkNetworkOrFail(context, listener))
			return;

		RequestManager.getInstance().init(context);
		AdRequest request = new AdRequest();
		request.requestAd(context, new AdRequest.OnGetAdListener() {

			@Override
			public void onGetAd(boolean succeed, final String failInfo, final RequestResult result) {

                // On failure the caller receives "request ad config fail" without failInfo.
                if (succeed && result.itemsList != null) {
                    requestResult = result;
                    onAdConfigLoaded();
                } else {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAdFailed("request ad config fail");
                        }
                    });
                }
            }
		}, 0, 1, adId, width, height);

	}

    /**
     * Called once from the constructor, so each platform is registered once, in the order loadAd
     * offers items. The layout is inflated with a null root, so the attach flag has no effect and
     * the view has no parent layout params.
     */
    private void initPlatforms(Context context) {
        startTime = System.currentTimeMillis();
        timedOut = false;
        requestResult = null;
        layoutView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.interstitial_ad_layout, null, true);
        platforms.add(new DalnenoAdPlatform());
        platforms.add(new BaiduAdPlatform());
        platforms.add(new GdtAdPlatform());
        platforms.add(new TtAdPlatform());
    }

	public boolean getReady() {
		return ready;
	}

	/**
	 * Lets the caller clear or set the flag, for example after showing the ad.
	 */
	public void setReady(boolean ready) {
		this.ready = ready;
	}

	private InterstitialAdListener internalListener = new InterstitialAdListener() {

		@Override
		public void onAdReady() {
			ready = true;
			// The cast holds because both constructors accept only an InterstitialAdListener.
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					((InterstitialAdListener) listener).onAdReady();
				}
			});
		}

		@Override
		public void onAdPresent() {
			ready = true;

            // A presentation that arrives after the timeout is reported to the caller as a
            // time-out failure instead of onAdPresent, although ready has already been set.
            if (timedOut) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdFailed("load ad time out");
                    }
                });
            } else {
                // The pending timeout is cancelled before the caller is told, so it cannot fire
                // afterward.
                timeoutHandler.removeMessages(0);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdPresent();
                    }
                });
            }

		}

		@Override
		public void onAdFailed(final String info) {
			// 当前广告加载失败，重新去获取下一条广告
            if (!timedOut && pendingItems.size() != 0) {
                // The retry runs synchronously inside the platform's failure callback; it is not
                // posted to a view.
                while (pendingItems.size() != 0) {
                    if (loadAd(pendingItems.poll()))
                        break;
                }
            } else {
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
			// Returned synchronously so the caller's answer reaches the platform.
			return listener.onDalnenoAdClickCallBack(launchBrowser, data);
		}

		@Override
		public void onAdDismissed() {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((InterstitialAdListener) listener).onAdDismissed();
                }
            });
        }

	};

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
            if (adItem instanceof RequestResult.SdkAdItem) {
                RequestResult.SdkAdItem sdkItem = (RequestResult.SdkAdItem) adItem;
                if (sdkItem.sdkCreativeType == 2 || sdkItem.sdkCreativeType == 3) {
                    platform.loadInterstitialAd(context, adItem, layoutView, internalListener);
                    this.adItem = adItem;
                } else if (sdkItem.sdkCreativeType == 4) {
                    loadFeedSdkAd(sdkItem.adPid, sdkItem);
                } else {
                    internalListener.onAdFailed("not supported sdkCreativeType: " + sdkItem.sdkCreativeType);
                }
            } else {
                platform.loadInterstitialAd(context, adItem, layoutView, internalListener);
                this.adItem = adItem;
            }
            return true;
        }
        return false;
    }
    /**
     * Requests one native ad with auto-refresh on, using the SDK item's adPid, from the platform
     * picked in loadAd.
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

                // Only large-picture native ads can be shown as an interstitial; other types fail
                // over to the next queued item.
                if (item.getAdType() == NativeAdItem.AD_TYPE_LARGE_PIC_AD) {
                    adItem = convertNativeItem(item, sdkItem);
                    // Replaces the chosen platform, so showInterstitial and destroy act on the
                    // DalnenoAdPlatform that holds the converted item.
                    adPlatform = new DalnenoAdPlatform();
                    adPlatform.loadInterstitialAd(context, adItem, layoutView, internalListener);
                    // The impression is recorded against layoutView as soon as the interstitial is
                    // loaded, before showInterstitial is called.
                    item.recordImpression(layoutView, null);
                    // Only clicks are forwarded; readiness and failure come through
                    // internalListener from the DalnenoAdPlatform load.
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
                    internalListener.onAdFailed("not supported native ad type: " + item.getAdType());
                }

            }

            @Override
            public void onAdLoadFail(String msg) {
                internalListener.onAdFailed(msg);
                Log.e("xxx", "load ad fail " + msg);

            }
        });
    }

	/**
	 * Releases the platform currently holding the ad; it does nothing if none was chosen.
	 */
	public void destroy() {
		if (adPlatform != null) {
			adPlatform.onDestroy();
		}
	}

}
