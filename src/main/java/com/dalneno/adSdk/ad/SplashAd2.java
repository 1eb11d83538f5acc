/*
 * Requests and shows a splash ad inside a container the caller supplies, with an optional
 * countdown that dismisses it. The constructor does all the work: it inflates the splash layout
 * into the container, registers four adapters, requests the slot's config and passes it on to the
 * inherited onAdConfigLoaded. loadAd then has the first matching, permitted adapter show the ad in
 * the container. splashListener forwards adapter callbacks to the caller on the main thread,
 * reports exposure when the ad is presented, starts the countdown when the adapter asks for one,
 * and on a failure retries the remaining config items. The countdown ticks once a second on
 * countdownHandler and ends with onAdDismissed.
 */
package com.dalneno.adSdk.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalneno.adSdk.AdSetting;
import com.dalneno.adSdk.adListener.SplashAdListener;
import com.dalneno.adSdk.adPlatform.BaiduAdPlatform;
import com.dalneno.adSdk.adPlatform.GdtAdPlatform;
import com.dalneno.adSdk.adPlatform.TtAdPlatform;
import com.dalneno.adSdk.adPlatform.DalnenoAdPlatform;
import com.dalneno.adSdk.request.AdRequest;
import com.dalneno.adSdk.request.RequestManager;
import com.dalneno.adSdk.request.RequestResult;
import com.dalneno.felinksdk.R;

public class SplashAd2 extends AdLoader {

    private ViewGroup container;
    private Context context;
    private BaseAdPlatform currentPlatform;
    private Object adObject;
    /**
     * Return value of an inflate with attachToRoot true, which is the container itself, so the
     * countdown lookups search the whole container.
     */
    private ViewGroup splashView;
    /**
     * Set by the caller to suppress the countdown even when the adapter asks for one.
     */
    private boolean hideCountdown = false;

    private SplashAdListener splashListener = new SplashAdListener() {
        // Unlike the reward loader, exposure is reported here when the ad is presented. The
        // countdown reads requestResult.dt, so the config must already be stored before an adapter
        // presents.
        @Override
        public void onAdPresent() {
            if (timedOut) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdFailed("load ad time out");
                    }
                });
            } else {
                timeoutHandler.removeMessages(0);
                if (currentPlatform.isNeedShowSplashCountdownView() && !hideCountdown) {
                    startCountdown();
                }
                currentPlatform.reportOnShow(context, currentPlatform.getAdShowUrls(adObject));
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdPresent();
                    }
                });
            }
        }

        @Override
        public void onAdDismissed() {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((SplashAdListener)listener).onAdDismissed();
                }
            });
        }

        // The retries are posted to the main looper instead of running inside this callback, so
        // the next adapter starts only after the failing adapter's callback has returned.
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
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        while (pendingItems.size() != 0) {
                            if (loadAd(pendingItems.poll())) {
                                break;
                            }
                        }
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
        public boolean onDalnenoAdClickCallBack(String url, Object obj) {
            return listener.onDalnenoAdClickCallBack(url, obj);
        }
    };

    /**
     * Nothing is set up and no request is made unless canLoad and the network check both pass. The
     * ad area is measured right after inflation, before any layout pass, so its width and height
     * are normally 0 and the screen size in pixels is sent instead.
     */
    public SplashAd2(Context context, SplashAdListener listener, ViewGroup adContainer, final String adId, int adAcceptedHeight, int adAcceptedWidth, boolean hideSplashCountdownView) {
        if (canLoad(context, listener) && checkNetworkOrFail(context, listener)) {
            this.hideCountdown = hideSplashCountdownView;
            this.context = context;
            this.container = adContainer;
            this.listener = listener;
            initSplashView(context);
            int adViewWidth = splashView.findViewById(R.id.sdk_splash_ad_contain).getWidth();
            int adViewHeight = splashView.findViewById(R.id.sdk_splash_ad_contain).getHeight();
            if (0 == adViewWidth || 0 == adViewHeight) {
                DisplayMetrics dm = new DisplayMetrics();
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
                adViewWidth = dm.widthPixels;
                adViewHeight = dm.heightPixels;
            }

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
            }, 0, 1, adId, adViewWidth, adViewHeight);
        }
    }

    /**
     * The settings are passed height first, then width, matching the order of the other
     * constructor's parameters.
     */
    public SplashAd2(AdSetting adSetting, SplashAdListener listener) {
        this(adSetting.context, listener, adSetting.adContainer, adSetting.adId, adSetting.adAcceptedSizeHeight, adSetting.adAcceptedSizeWidth, adSetting.hideSplashCountdownView);
    }

    /**
     * Starts the inherited timing at construction and registers the adapters in the order loadAd
     * checks them. Inflating with the container as root attaches the splash layout to it at once.
     */
    private void initSplashView(Context context) {
        startTime = System.currentTimeMillis();
        timedOut = false;
        requestResult = null;
        splashView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.splash_ad_layout, container, true);

        platforms.add(new DalnenoAdPlatform());
        platforms.add(new BaiduAdPlatform());
        platforms.add(new GdtAdPlatform());
        platforms.add(new TtAdPlatform());
    }

    @Override
    protected boolean keepWholeItem() {
        return false;
    }

    /**
     * Selects an adapter the same way as the reward loader, but the chosen adapter shows the
     * splash at once, given the container for the ad and the inflated splash view for its
     * countdown.
     */
    @Override
    protected boolean loadAd(Object adItem) {
        if (null != platforms && platforms.size() > 0) {
            for (BaseAdPlatform baseAdPlatform : platforms) {
                if (baseAdPlatform.isThisTypeAd(adItem)) {
                    if (baseAdPlatform.checkPermission(context)) {
                        currentPlatform = baseAdPlatform;
                        adObject = adItem;
                        Log.e("xxx", "show splash ad " + currentPlatform.getClass().getName());
                        baseAdPlatform.showSplashAd(context, adItem, container, splashView, splashListener);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Runs on the looper of the thread that constructs this object. Each message carries the
     * seconds left: a value above 0 is displayed and the next lower value is scheduled one second
     * later, while 0 dismisses the ad. Because dispatchMessage is overridden, every message is
     * handled this way whatever its what code.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            Integer secondsLeft = (Integer) msg.obj;
            if (secondsLeft > 0) {
                ((TextView) splashView.findViewById(R.id.time)).setText("" + secondsLeft);
                countdownHandler.sendMessageDelayed(countdownHandler.obtainMessage(0, new Integer(secondsLeft -1)), 1000);
            } else {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ((SplashAdListener)listener).onAdDismissed();
                    }
                });
            }
        }
    };
    /**
     * Runs only when the config's dt is positive. E.g. with dt 5, "5" is shown now, then 4, 3, 2
     * and 1 at one-second steps, and the message holding 0 dismisses the ad after about 5 s.
     * Tapping the countdown cancels the pending ticks (what 0) and dismisses at once. With dt 0 or
     * less no countdown appears and nothing here dismisses the ad.
     */
    private void startCountdown() {
        if (requestResult.dt > 0) {
            ((TextView) splashView.findViewById(R.id.time)).setText("" + requestResult.dt);
            splashView.findViewById(R.id.countdown).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    countdownHandler.removeMessages(0);
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ((SplashAdListener) listener).onAdDismissed();
                        }
                    });
                }
            });
            (splashView.findViewById(R.id.countdown)).setVisibility(View.VISIBLE);
            countdownHandler.sendMessageDelayed(countdownHandler.obtainMessage(0, new Integer(requestResult.dt - 1)), 1000);
        }
    }
}
