/*
 * Shows and handles ads from this SDK's own ad source in five formats: splash, banner,
 * interstitial, reward video and native feed. Each format takes a RequestResult.DalnenoAdItem or
 * one of its DalnenoAdSubItem entries. The display methods load the first screenshot with Glide
 * and wire touch and click handlers only after the image arrives; a touch stores its ACTION_DOWN
 * point in lastTouchDownXY so the click handler can pass it to onDalnenoAdClick. That click path
 * fills the coordinates into the click URL, picks an action (launch an installed app, download an
 * APK, call GdtClickRequest, open a deep link or WebViewActivityForJS) and reports click tracking
 * URLs. Interstitial and reward video work in two steps: a load call stores state in fields that
 * the later show call reads, and onDestroy releases the popup, the downloader and the timer.
 */
package com.dalneno.adSdk.adPlatform;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalneno.adSdk.OnNativeAdLoadListener;
import com.dalneno.adSdk.ad.AdLoadParams;
import com.dalneno.adSdk.ad.BaseAdPlatform;
import com.dalneno.adSdk.adAction.DeepLinkHelper;
import com.dalneno.adSdk.adAction.InstallReporter;
import com.dalneno.adSdk.adAction.RewardVideoActivity;
import com.dalneno.adSdk.adAction.WebViewActivityForJS;
import com.dalneno.adSdk.adListener.AdListener;
import com.dalneno.adSdk.adListener.BannerAdListener;
import com.dalneno.adSdk.adListener.InterstitialAdListener;
import com.dalneno.adSdk.adListener.RewardVideoAdListener;
import com.dalneno.adSdk.adListener.SplashAdListener;
import com.dalneno.adSdk.common.AdThreadUtils;
import com.dalneno.adSdk.common.Callback;
import com.dalneno.adSdk.common.FileDownloader;
import com.dalneno.adSdk.common.FileNameUtils;
import com.dalneno.adSdk.request.GdtClickRequest;
import com.dalneno.adSdk.request.RequestResult;
import com.dalneno.felinksdk.R;
import com.dalneno.felinksdk.receiver.ReceiveService;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @desciption:自家平台
 */

public class DalnenoAdPlatform extends BaseAdPlatform {
    /**
     * Set only by loadRewardVideoAd when a video is prefetched; the polling timer reads it and
     * onDestroy releases it.
     */
    private FileDownloader mDownloadHelper;

    @Override
    public boolean checkPermission(Context context) {
        // checkCallingOrSelfPermission also passes when the process making an IPC call holds the
        // permission, not only this app.
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean isThisTypeAd(Object adItem) {
        // Both the container item and a single sub item count as this platform's ads. The show
        // methods cast to DalnenoAdSubItem, while loadFeedAds casts to the container
        // DalnenoAdItem.
        return adItem != null && (adItem instanceof RequestResult.DalnenoAdItem.DalnenoAdSubItem || adItem instanceof RequestResult.DalnenoAdItem);
    }

    @Override
    public boolean isNeedShowSplashCountdownView() {
        // Returns true unconditionally, with no dependence on the item.
        return true;
    }

    @Override
    public ArrayList<String> getAdShowUrls(Object adItem) {
        // Callers must pass a DalnenoAdSubItem here, because a container DalnenoAdItem fails this
        // cast.
        return ((RequestResult.DalnenoAdItem.DalnenoAdSubItem) adItem).imptrackUrls;
    }

    @Override
    public ArrayList<String> getAdFillUrls(Object adItem) {
        // Returns null rather than an empty list, so callers must handle null.
        return null;
    }

    @Override
    public void showSplashAd(final Context context, Object adItem, final ViewGroup parentView, final ViewGroup adView, final SplashAdListener adListener) {
        // A null adItem survives the cast and is rejected by the check below.
        final RequestResult.DalnenoAdItem.DalnenoAdSubItem item = (RequestResult.DalnenoAdItem.DalnenoAdSubItem) adItem;
        // Needs a non-empty src on the first screenshot because that image is the whole splash
        // creative; anything less is reported as a failure at once.
        if (item == null || item.screenshots == null || item.screenshots.size() == 0 || TextUtils.isEmpty(item.screenshots.get(0).src)) {
            adListener.onAdFailed("SplashAd dalnenoAd no data");
            return;
        }

        // The source mark is written before the image loads so the ready handler can test the
        // label's text length and decide whether to show the label row.
        if (!TextUtils.isEmpty(item.adSourceMark)) ((TextView) adView.findViewById(R.id.tv_ad_source)).setText(item.adSourceMark);
        // All interaction is wired inside this target, so the splash cannot be clicked and
        // onAdPresent does not fire until the image is on screen.
        SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // Every load failure, whatever its cause, is reported with the same message.
                adListener.onAdFailed("load dalneno ad img timeout");
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                ((ImageView) adView.findViewById(R.id.splash_ad_img)).setImageDrawable(resource);
                // Animated drawables such as GIFs do not play until started, so the code starts
                // them unless they are already running.
                if (resource instanceof Animatable) {
                    Animatable anim = (Animatable) resource;
                    if (!anim.isRunning()) anim.start();
                }

                // The source row becomes visible only if the label has text, which here can only
                // come from adSourceMark or the layout's own default.
                if (((TextView) adView.findViewById(R.id.tv_ad_source)).getText().length() > 0) {
                    adView.findViewById(R.id.lv_ad_source).setVisibility(View.VISIBLE);
                }
                // The touch listener only records where the finger went down; returning false lets
                // the event reach the click listener below.
                adView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            // Coordinates are relative to adView and are stored in the
                            // instance-wide lastTouchDownXY, which every ad format on this object
                            // shares.
                            lastTouchDownXY[0] = event.getX();
                            lastTouchDownXY[1] = event.getY();
                        }
                        return false;
                    }
                });

                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click point is the last ACTION_DOWN position truncated to int, for
                        // example (120.7, 340.2) becomes (120, 340).
                        onDalnenoAdClick(context, item, adListener, new Point((int) lastTouchDownXY[0], (int) lastTouchDownXY[1]));
                    }
                });
                // Presence is reported only after the drawable is set and the handlers are
                // attached.
                adListener.onAdPresent();
            }
        };
        // Glide.with throws for a destroyed Activity, so loading is skipped in that case; the
        // listener then gets neither onAdPresent nor onAdFailed.
        if (!(context instanceof Activity) || !isDestroy((Activity) context)) {
            Glide.with(context).load(item.screenshots.get(0).src).into(target);
        }
    }

    public static boolean isDestroy(Activity mActivity) {
        // Activity.isDestroyed exists only from API 17, so older devices rely on isFinishing
        // alone; a null activity counts as destroyed.
        return mActivity == null || mActivity.isFinishing() || (android.os.Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed());
    }

    /**
     * Handles every click from this platform's ads. It fills placeholders in the click URL, lets
     * the listener intercept, runs one action chosen by actionName, then reports the click and
     * calls onAdClick.
     */
    public void onDalnenoAdClick(final Context context, final RequestResult.DalnenoAdItem.DalnenoAdSubItem item, final AdListener adListener, final Point clickPoint){
        // Becomes true only on the GdtClickRequest path, which reports clicks itself once its
        // asynchronous response supplies a click id.
        boolean hasDoOtherReport = false;
        String landingPageUrl = item.clickUrl;
        // Down and up placeholders both get the same point, so a URL containing
        // dx=__CLICK_DOWN_X__&uy=__CLICK_UP_Y__ with point (120, 340) becomes dx=120&uy=340.
        if (!TextUtils.isEmpty(landingPageUrl) && clickPoint!=null) {
            landingPageUrl = landingPageUrl.replace("__CLICK_DOWN_X__","" + clickPoint.x)
                    .replace("__CLICK_DOWN_Y__", ""+clickPoint.y)
                    .replace("__CLICK_UP_X__", "" + clickPoint.x)
                    .replace("__CLICK_UP_Y__", "" + clickPoint.y);
        }

        // When the listener returns true from onDalnenoAdClickCallBack, no action runs here, but
        // the click is still reported and onAdClick still fires below.
        if (!(adListener != null && adListener.onDalnenoAdClickCallBack(landingPageUrl, item.extFields))) {
                    // actionName 12 tries the installed app first and falls back to downloading
                    // the landing URL as an APK.
                    if (item.actionName == 12){
                        //先尝试直接打开已安装的应用，打不开再下载
                        boolean isHandled = jumpToApp(context, item.packageName);
                        // If the app is missing and there is no URL, nothing happens beyond the
                        // click report.
                        if (!isHandled && !TextUtils.isEmpty(landingPageUrl)){
                            startDownloadExecute(landingPageUrl, context, item);
                        }
                    }else if (item.actionName == 13){
                        //此类广告需要用gdt的接口处理
                        boolean isHandled = jumpToApp(context, item.packageName);

                        // actionName 13 also tries the installed app first; only when that fails
                        // does it take the GdtClickRequest route and defer click reporting to its
                        // callback.
                        if (!isHandled) {
                            hasDoOtherReport = true;
                            // The request is asynchronous, so onAdClick below has already fired by
                            // the time this callback runs.
                            GdtClickRequest.requestAd(context, landingPageUrl, clickPoint, new Callback() {
                                @Override
                                public void callback(int what, Object obj) {
                                    // On what == 1, obj is a String[] holding the landing URL in
                                    // slot 0 and the click id in slot 1; the outer landingPageUrl
                                    // is shadowed here.
                                    if (what == 1) {
                                        String landingPageUrl = ((String[])obj)[0];
                                        String clickId = ((String[])obj)[1];
                                        Log.d("xxx", "gdt api, clickId:" + clickId);

                                        // hasReportList is static and compares lists by content,
                                        // so a given ctrackUrls list is reported at most once per
                                        // process on this path, even across instances.
                                        if (!hasReported(item.ctrackUrls)){
                                            hasReportList.add(item.ctrackUrls);
                                            ArrayList<String> urls = new ArrayList<String>();
                                            urls.addAll(item.ctrackUrls);
                                            // With a click id, each tracking URL gets __CLICK_ID__
                                            // replaced by it; without one, the URLs are sent
                                            // unchanged.
                                            if (!TextUtils.isEmpty(clickId)) {
                                                urls.clear();
                                                for (int i = 0; i < item.ctrackUrls.size(); i++) {
                                                    urls.add(item.ctrackUrls.get(i).replace("__CLICK_ID__", clickId));
                                                }
                                            }
                                            reportOnClick(context, urls, clickPoint);
                                        }
                                        // The click id is passed to the download so
                                        // InstallReporter can attach it to the download and
                                        // install reports.
                                        if (!TextUtils.isEmpty(landingPageUrl)) startDownloadExecute(landingPageUrl, context, item, clickId);
                                    }else{
                                        if (adListener != null){
                                            // Any other result is reported as a failure with an
                                            // empty message, after onAdClick has already been
                                            // delivered.
                                            adListener.onAdFailed("");
                                        }
                                    }
                                }
                            });
                        }
                    }
                    else {
                        // All other actionName values try the deep link first and open the landing
                        // page in the in-app web view only if the deep link is not handled.
                        boolean isHandled = false;
                        if (!TextUtils.isEmpty(item.deepLink)) {
                            isHandled = DeepLinkHelper.handleDeepLink(context, item.deepLink);
                        }

                        if (!isHandled && !TextUtils.isEmpty(landingPageUrl)) {
                            Intent intent = new Intent(context, WebViewActivityForJS.class);
                            intent.putExtra("intent_key_url", landingPageUrl);
                            // WebViewActivityForJS receives the item through a static field, which
                            // must be set before startActivity so the activity can read it.
                            WebViewActivityForJS.adItem = item;
                            // NEW_TASK is required because context may be an application context
                            // rather than an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                }

        // Covers every path except the GdtClickRequest one, including clicks the listener
        // intercepted.
        if (!hasDoOtherReport){
            reportOnClick(context, item.ctrackUrls, clickPoint);
        }

        if (adListener != null){
            adListener.onAdClick();
        }
    }

    /**
     * Returns false for an empty package name, or when getLaunchIntentForPackage returns null
     * because the app is not installed or has no launcher activity.
     */
    private boolean jumpToApp(Context context, String packageName) {
        boolean isSuccess = false;
        if (!TextUtils.isEmpty(packageName)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                //可以打开该应用
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The app is started in a new task because the context may not be an Activity.
                context.startActivity(intent);
                isSuccess = true;
            }
        }

        return isSuccess;
    }

    @Override
    public void showBannerAd(final Context context, Object adItem, final ViewGroup rootView, final ViewGroup adView, final BannerAdListener adListener) {
        // A null adItem passes the cast and is caught by the check below.
        final RequestResult.DalnenoAdItem.DalnenoAdSubItem item = (RequestResult.DalnenoAdItem.DalnenoAdSubItem) adItem;

        // An item without a usable screenshot is ignored without any listener callback.
        if(item != null && item.screenshots != null && item.screenshots.size() > 0 && !TextUtils.isEmpty(item.screenshots.get(0).src)) {
            // Without adSourceMark the label falls back to a fixed string, so the source row
            // always becomes visible once the image is ready.
            if (!TextUtils.isEmpty(item.adSourceMark)) {
                ((TextView) adView.findViewById(R.id.tv_ad_source)).setText(item.adSourceMark);
            }else{
                ((TextView) adView.findViewById(R.id.tv_ad_source)).setText("广告");
            }
            // The platform icon loads straight into its ImageView, separately from the main image,
            // and does not affect the ready or failed callbacks.
            if(!TextUtils.isEmpty(item.adPlatformIcon) && (!(context instanceof Activity) || !isDestroy((Activity) context))) {
                Glide.with(context).load(item.adPlatformIcon).into(((ImageView) adView.findViewById(R.id.platform_icon)));
            }

            SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    adListener.onAdFailed("load dalneno ad img timeout");
                }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    // The root is emptied and adView is added with layout params that
                    // getBannerViewLayoutParams sizes from the image's intrinsic width and height.
                    rootView.removeAllViews();
                    rootView.addView(adView, getBannerViewLayoutParams(context, resource.getIntrinsicWidth(), resource.getIntrinsicHeight()));

                    if (resource instanceof Animatable) {
                        Animatable anim = (Animatable) resource;
                        if (!anim.isRunning()) anim.start();
                    }

                    // View.setBackground exists only from API 16; older versions use the
                    // deprecated setBackgroundDrawable. The banner image becomes adView's
                    // background, not ImageView content.
                    if (Build.VERSION.SDK_INT >= 16) {
                        adView.setBackground(resource);
                    } else {
                        adView.setBackgroundDrawable(resource);
                    }

                    if (((TextView) adView.findViewById(R.id.tv_ad_source)).getText().length() > 0) {
                        adView.findViewById(R.id.lv_ad_source).setVisibility(View.VISIBLE);
                    }
                    adView.findViewById(R.id.close_btn).setVisibility(View.VISIBLE);
                    adView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing only hides rootView; adView stays attached to it.
                            rootView.setVisibility(View.GONE);
                            adListener.onAdClosed();
                        }
                    });
                    adView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                                lastTouchDownXY[0] = event.getX();
                                lastTouchDownXY[1] = event.getY();
                            }
                            return false;
                        }
                    });

                    // Items flagged isCopyFormSdkItem get no click listener here, so taps only
                    // record their coordinates.
                    if(!item.isCopyFormSdkItem) {
                        adView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onDalnenoAdClick(context, item, adListener, new Point((int) lastTouchDownXY[0], (int) lastTouchDownXY[1]));
                            }
                        });
                    }

                    // Presence is reported only after the banner is attached and fully wired.
                    adListener.onAdPresent();
                }
            };
            if(!(context instanceof Activity) || !isDestroy((Activity) context)) {
                Glide.with(context).load(item.screenshots.get(0).src).into(target);
            }
        }
    }

    @Override
    public void loadInterstitialAd(final Context context, Object adItem, final ViewGroup parentView, final InterstitialAdListener adListener) {
        // Loading only prepares parentView and stores state; showInterstitialAd later wraps the
        // view in a popup.
        final RequestResult.DalnenoAdItem.DalnenoAdSubItem item = (RequestResult.DalnenoAdItem.DalnenoAdSubItem) adItem;
        // Stored before validation, so a rejected item still replaces the previous interstitial
        // item.
        interstitialDalnenoAdItem = item;
        if(item != null && item.screenshots != null && item.screenshots.size() > 0 && !TextUtils.isEmpty(item.screenshots.get(0).src)) {
            adInterstitialListener = adListener;
            adInterstitialView = parentView;
            // onAdPresent fires right away, before the image loads, unless the item is flagged
            // isCopyFormSdkItem; onAdReady comes only after the load succeeds.
            if (!interstitialDalnenoAdItem.isCopyFormSdkItem && adInterstitialListener != null) {
                adInterstitialListener.onAdPresent();
            }
            if (!TextUtils.isEmpty(item.adSourceMark)) {
                ((TextView) parentView.findViewById(R.id.tv_ad_source)).setText(item.adSourceMark);
            } else {
                ((TextView) parentView.findViewById(R.id.tv_ad_source)).setText("广告");
            }
            if (!TextUtils.isEmpty(item.adPlatformIcon) && (!(context instanceof Activity) || !isDestroy((Activity) context))) {
                Glide.with(context).load(item.adPlatformIcon).into(((ImageView) parentView.findViewById(R.id.platform_icon)));
            }

            SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    adListener.onAdFailed("load dalneno ad img timeout");
                }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    if (resource instanceof Animatable) {
                        Animatable anim = (Animatable) resource;
                        if (!anim.isRunning()) anim.start();
                    }
                    ((ImageView) parentView.findViewById(R.id.felinkinterstitial_ad_img)).setImageDrawable(resource);

                    if (((TextView) parentView.findViewById(R.id.tv_ad_source)).getText().length() > 0) {
                        parentView.findViewById(R.id.lv_ad_source).setVisibility(View.VISIBLE);
                    }
                    parentView.findViewById(R.id.close_btn).setVisibility(View.VISIBLE);
                    parentView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is told of dismissal before the popup closes; the close
                            // does nothing to the popup if it was never created.
                            adListener.onAdDismissed();
                            if (interstitialPopupWindow != null) {
                                interstitialPopupWindow.dismiss();
                            }
                        }
                    });
                    parentView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                                lastTouchDownXY[0] = event.getX();
                                lastTouchDownXY[1] = event.getY();
                            }
                            return false;
                        }
                    });
                    if (!item.isCopyFormSdkItem) {
                        parentView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onDalnenoAdClick(context, item, adListener, new Point((int) lastTouchDownXY[0], (int) lastTouchDownXY[1]));
                            }
                        });
                    }
                    // onAdReady marks the point after which showInterstitialAd can build and
                    // display the popup.
                    adListener.onAdReady();
                }
            };
            if(!(context instanceof Activity) || !isDestroy((Activity) context)) {
                Glide.with(context).load(item.screenshots.get(0).src).into(target);
            }
        }
    }

    /**
     * Created lazily on the first successful show and then reused by later shows.
     */
    private PopupWindow interstitialPopupWindow = null;
    @Override
    public void showInterstitialAd(Activity activity) {
        if(adInterstitialView != null) {
            Drawable resource = ((ImageView) adInterstitialView.findViewById(R.id.felinkinterstitial_ad_img)).getDrawable();
            if(interstitialPopupWindow == null) {
                // If the image has not loaded yet, the method returns without creating or showing
                // anything.
                if(resource == null) return;
                // The popup is sized from the image's intrinsic dimensions and wraps the view
                // stored by loadInterstitialAd.
                interstitialPopupWindow = showInterstitialPopup(activity,  adInterstitialView, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
            }
        }
        if(interstitialPopupWindow == null) return;
        // The host activity is dimmed to half alpha before the popup appears over its decor view.
        setBackgroundAlpha(activity, 0.5f);
        interstitialPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Polls download progress every second until the download succeeds or fails; it is cancelled
     * on reload and in onDestroy.
     */
    private Timer mTimer;
    /**
     * Set by loadRewardVideoAd and read by showRewardVideoAd; it stays null unless the item has a
     * video URL.
     */
    private RequestResult.DalnenoAdItem.DalnenoAdSubItem videoDalnenoAdItem = null;
    /**
     * Local file path of the prefetched video; it stays null when prefetch is off or the download
     * has not finished.
     */
    private String mVideoPath;
    private RewardVideoAdListener videoAdListener = null;
    @Override
    public void loadRewardVideoAd(final Context context, Object adItem, final RewardVideoAdListener adListener) {
        // Clears the previous state so a failed load cannot show an older video.
        videoDalnenoAdItem = null;
        mVideoPath = null;
        final RequestResult.DalnenoAdItem.DalnenoAdSubItem item = (RequestResult.DalnenoAdItem.DalnenoAdSubItem) adItem;
        // Items without a video URL are ignored without any listener callback.
        if(item.video != null && !TextUtils.isEmpty(item.video.vurl)) {
            videoDalnenoAdItem = item;
            videoAdListener = adListener;
            // Presence is reported as soon as a video URL exists, before any download starts.
            adListener.onAdPresent();
            // Only prefetch == 1 downloads ahead of time; otherwise mVideoPath stays null and
            // RewardVideoActivity gets no path extra.
            if (videoDalnenoAdItem.video.prefetch == 1) {
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    adListener.onAdFailed("Environment.MEDIA_MOUNTED false");
                } else {
                    // DownloadManager was added in API 9, so older devices fail here.
                    if (Build.VERSION.SDK_INT < 9) {
                        adListener.onAdFailed("DownloadManager unavailable");
                    } else {
                        final FileDownloader.DownloadTask task = new FileDownloader.DownloadTask(item.video.vurl);
                        mDownloadHelper = FileDownloader.getInstance(context);
                        mDownloadHelper.start(task, new Callback<String>() {
                            @Override
                            public void callback(int result, String obj) {
                                switch (result) {
                                    case 1: // 下载完成，obj 为 "下载id;;;文件路径"
                                        String[] array = obj.split(";;;");
                                        // A result such as "42;;;/sdcard/video.mp4" splits into id
                                        // "42" and path "/sdcard/video.mp4", and only the path is
                                        // kept.
                                        mVideoPath = array[1];
                                        adListener.onVideoDownloadSuccess();
                                        break;
                                    case 2: // 下载失败
                                        adListener.onVideoDownloadFailed();
                                        break;
                                    case 3: // 文件已存在，obj 为文件路径
                                        mVideoPath = obj;
                                        adListener.onVideoDownloadSuccess();
                                        break;
                                }
                            }
                        });
                        // Progress is polled only when the task got a real download id; -1 means
                        // no id was assigned.
                        if (task.getDownloadId() != -1) {
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            // Any earlier timer is cancelled first so only one poller runs; the
                            // first poll waits one second, then repeats each second on the timer's
                            // own thread.
                            mTimer = new Timer();
                            mTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    int[] result = mDownloadHelper.queryProgress(task.getDownloadId());
                                    Log.e("eee", String.format("%d==%d==%d", result[0], result[1], result[2]));
                                    // result[2] holds a DownloadManager status, and polling stops
                                    // once it reaches STATUS_SUCCESSFUL or STATUS_FAILED.
                                    if((result[2] == DownloadManager.STATUS_SUCCESSFUL || result[2] == DownloadManager.STATUS_FAILED) && mTimer != null) {
                                        mTimer.cancel();
                                        mTimer = null;
                                    }
                                }
                            }, 1000, 1000);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showRewardVideoAd(final Activity activity) {
        // Does nothing unless the last loadRewardVideoAd accepted an item.
        if(videoDalnenoAdItem != null) {
            AdThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    try{
                        // RewardVideoActivity reads the item, platform and listener from static
                        // fields, so they must be set before startActivity. Any exception is
                        // caught and only printed.
                        RewardVideoActivity.adItem = videoDalnenoAdItem;
                        RewardVideoActivity.adPlatform = DalnenoAdPlatform.this;
                        RewardVideoActivity.adListener = videoAdListener;
                        Intent intent = new Intent(activity, RewardVideoActivity.class);
                        // The local path is passed only if prefetch finished; otherwise no path
                        // extra is added.
                        if(!TextUtils.isEmpty(mVideoPath)) intent.putExtra(RewardVideoActivity.VIDEO_PATH_KEY, mVideoPath);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void loadFeedAds(final Context context, AdLoadParams adLoadParams, Object adItems, final OnNativeAdLoadListener listener) {
        // Unlike the other formats, feed ads take the container item and expose all of its sub
        // items.
        final RequestResult.DalnenoAdItem dalnenoAdItem = (RequestResult.DalnenoAdItem) adItems;
        onDalnenoNativeAdLoaded(dalnenoAdItem, listener);
    }

    /**
     * Wraps each sub item in a DalnenoNativeAdItem that shares one report listener, then hands the
     * whole list to the caller.
     */
    private void onDalnenoNativeAdLoaded(final RequestResult.DalnenoAdItem dalnenoAdItem, final OnNativeAdLoadListener listener) {
        final ArrayList items = new ArrayList<>();
        NativeAdItem.ReportListener reportListener = new NativeAdItem.ReportListener() {
            @Override
            public void nativeAdReportOnShow(Context context, int position) {
                // Positions are 1-based, so position 1 reports the impression URLs of ads.get(0).
                reportOnShow(context, dalnenoAdItem.ads.get(position-1).imptrackUrls, position);
            }

            @Override
            public void nativeAdOnClicked(Context context, int position, float[] lastTouchDownXY) {
                int subPosition = position - 1;
                // The sub item and its wrapper are found at the same zero-based index, and the
                // click is routed to that wrapper's own listener.
                onDalnenoAdClick(context, dalnenoAdItem.ads.get(subPosition), ((DalnenoNativeAdItem) items.get(subPosition)).getAdItemListener(), new Point((int)lastTouchDownXY[0], (int)lastTouchDownXY[1]));
            }
        };
        // Numbering starts at 1, which is why both listener methods subtract one.
        int i = 1;
        for(RequestResult.DalnenoAdItem.DalnenoAdSubItem item : dalnenoAdItem.ads){
            DalnenoNativeAdItem dalnenoNativeAdItem = new DalnenoNativeAdItem(item, i++);
            dalnenoNativeAdItem.setReportListener(reportListener);
            items.add(dalnenoNativeAdItem);
        }
        // Called synchronously, even when ads is empty.
        listener.onAdLoad(items);
    }

    @Override
    public void onDestroy() {
        // Closes the interstitial popup, releases the downloader and stops progress polling;
        // fields other than mTimer are not cleared.
        if(interstitialPopupWindow != null) interstitialPopupWindow.dismiss();
        if(mDownloadHelper != null) mDownloadHelper.release();
        if(mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public static void startDownloadExecute(final String landingPageUrl, final Context mContext, final RequestResult.DalnenoAdItem.DalnenoAdSubItem dalnenoAdSubItem) {
        // Passes a null click id, so InstallReporter gets none.
        startDownloadExecute(landingPageUrl, mContext, dalnenoAdSubItem, null);
    }

    /**
     * Downloads an APK from landingPageUrl through FileDownloader; the callback result codes drive
     * toasts, install reporting and the install prompt.
     */
    public static void startDownloadExecute(final String landingPageUrl, final Context mContext, final RequestResult.DalnenoAdItem.DalnenoAdSubItem dalnenoAdSubItem, final String clickId) {
        // Without mounted external storage nothing is downloaded; the URL is opened with
        // ACTION_VIEW instead.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(landingPageUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return;
        }

        // DownloadManager needs API 9, so older devices get no download and no feedback.
        if (android.os.Build.VERSION.SDK_INT < 9){
            return;
        }

        String filename = null;
        if (dalnenoAdSubItem != null && !TextUtils.isEmpty(dalnenoAdSubItem.packageTitle)){
            // File.getName keeps only the last path segment, so a title like a/b/game.apk becomes
            // game.apk.
            filename = new File(dalnenoAdSubItem.packageTitle).getName();
        }
        // An empty name, "." or ".." is replaced by a name derived from the URL with .apk
        // appended.
        if (TextUtils.isEmpty(filename) || ".".equals(filename) || "..".equals(filename)){
            filename =  FileNameUtils.getFileNameFromUrl(landingPageUrl) + ".apk";
        }
        final FileDownloader.DownloadTask task = new FileDownloader.DownloadTask(landingPageUrl, filename);
        FileDownloader.getInstance(mContext).startDownload(task,
                new Callback<String>() {
                    @Override
                    public void callback(int result, String obj) {
                        switch (result) {
                            // Code 5 means the task is already queued, and only a toast is shown.
                            case 5: // 已在下载队列中
                                try {
                                    Toast.makeText(mContext, "已经在下载队列中", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 4: // 开始下载，obj 为下载id
                                try {
                                    Toast.makeText(mContext, "开始下载", Toast.LENGTH_SHORT).show();
                                    // obj carries the new download id as text; a parse failure is
                                    // caught with the toast already shown.
                                    long downloadId = Long.valueOf(obj);
                                    if (dalnenoAdSubItem != null){
                                        // Download and install tracking URLs, plus the click id,
                                        // are registered against the id only when an ad item is
                                        // present.
                                        InstallReporter.onStartDownloadApk(mContext, downloadId, dalnenoAdSubItem.dstrackUrls, dalnenoAdSubItem.istrackUrls, clickId);
                                    }
                                    // The id is saved even without an ad item, so isAdDownloadId
                                    // can later recognise this download.
                                    InstallReporter.saveDownloadId(mContext, downloadId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 1: // 下载完成，obj 为 "下载id;;;文件路径"
                                try {
                                    String[] array = obj.split(";;;");
                                    long downloadId = Long.valueOf(array[0]);
                                    // Passing true makes install check that the id belongs to an
                                    // ad download and report completion with the package name.
                                    install(mContext, downloadId, array[1], true);

                                    if(InstallReporter.isAdDownloadId(mContext, downloadId)){
                                        // ReceiveService is started only for downloads recorded as
                                        // ad downloads.
                                        mContext.startService(new Intent(mContext, ReceiveService.class));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 3: // 文件已存在，obj 为文件路径
                                try {
                                    // For a file that already exists there is no download id, so
                                    // -1 is passed with adItem false to skip both the id check and
                                    // the completion report.
                                    install(mContext, -1, obj, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                }, true);
    }

    /**
     * With adItem true, it returns early unless downloadId is a recorded ad download; it does
     * nothing if the file is missing.
     */
    public static void install(Context context, long downloadId, String pathName, boolean adItem) {
        if(adItem && !InstallReporter.isAdDownloadId(context, downloadId)) return;
        File apkFile = new File(pathName);

        if (apkFile.exists()) {
            PackageManager pm = context.getPackageManager();
            // getPackageArchiveInfo parses the APK and returns null when it cannot; the completion
            // report then is skipped, but the installer still opens.
            PackageInfo info = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_ACTIVITIES);
            if (adItem && info != null){
                InstallReporter.onDownloadApkCompleted(context, downloadId, info.packageName);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".DalnenoFileProvider", apkFile);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // On API 23 and below, the raw file URI is used.
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        }
    }

    //save url
    private static ArrayList<ArrayList<String>> hasReportList = new ArrayList<>();
    /**
     * Scans hasReportList linearly, comparing with ArrayList.equals, which matches equal elements
     * in the same order; null entries are skipped.
     */
    private static boolean hasReported(ArrayList<String> urls){
        boolean isContain = false;
        for (ArrayList<String> url : hasReportList){
            if (url != null && url.equals(urls)){
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * Shared by the touch listeners of the splash, banner and interstitial views, so the most
     * recent ACTION_DOWN on any of them is used for the next click.
     */
    private float[] lastTouchDownXY = new float[2];
    /**
     * This field, the view and the item below are written by loadInterstitialAd;
     * showInterstitialAd reads the view.
     */
    private InterstitialAdListener adInterstitialListener = null;
    private ViewGroup adInterstitialView = null;
    private RequestResult.DalnenoAdItem.DalnenoAdSubItem interstitialDalnenoAdItem = null;
}
