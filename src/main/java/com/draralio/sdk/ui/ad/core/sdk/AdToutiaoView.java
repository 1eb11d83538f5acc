/*
 * Loads native ads from the TTAdSdk library for one ad slot and maps them onto the SDK's AdEntity
 * model. request reads the slot id and app id from mAdEntity's ad source and builds an AdSlot
 * sized by the orientation set in setPortrait. It then takes the draw-feed path in portrait or the
 * plain feed path otherwise; either callback picks one returned ad at random, fills mAdEntity
 * through updateEntity and notifies mAdListener. registerInteraction later takes the loaded ad
 * back out of an entity, can mount its video view, and sends click and show events to YLReport.
 * setPortrait must run before request, because the size and the branch both read mIsPortrait.
 */
package com.draralio.sdk.ui.ad.core.sdk;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.report.AdReportBody;
import com.draralio.sdk.report.YLReport;
import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.configs.AdVideoCallback;
import com.draralio.sdk.ui.configs.LittleVideoConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdToutiaoView extends AbsAdView {

    /**
     * Requested image size passed to setImageAcceptedSize; it starts as portrait 360x640 and
     * setPortrait(false) swaps it to 640x360.
     */
    int width = 360;
    int height = 640;
    private boolean mIsPortrait = true;




    public AdToutiaoView(AbsAd ad) {
        super(ad);
    }

    /**
     * Sets the orientation and the matching requested size. Portrait selects the draw-feed path in
     * request and is also required for registerInteraction to mount the ad's own view.
     */
    public void setPortrait(boolean portrait) {
        mIsPortrait = portrait;
        if (mIsPortrait) {
            width = 360;
            height = 640;
        } else {
            width = 640;
            height = 360;
        }
    }

    @Override
    public void show(ViewGroup layout, AdListener callback) {

    }

    @Override
    protected void request() {
        // When the ad source or its psid is missing, nothing is requested and no listener callback
        // fires, so a caller waiting on mAdListener gets neither onSuccess nor onNoAD.
        if (mAdEntity.getAdSource() != null && !TextUtils.isEmpty(mAdEntity.getAdSource().getPsid())) {
            String psid = mAdEntity.getAdSource().getPsid();
            // Called with the source's app id before the ad manager is asked for an AdNative for
            // this activity.
            TouTiaoUtil.init(mAdEntity.getAdSource().getAppid(), mActivity);
            TTAdNative ttAdNative =  TTAdSdk.getAdManager().createAdNative(mActivity);
            // Asks for up to three ads, but the load callbacks keep only one of them.
            AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(psid)
                .setImageAcceptedSize(width, height) // 期望View的大小
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setMediaExtra("media_extra")
                .build();
            if (mIsPortrait) {
                requestPortraitAd(ttAdNative, adSlot);
            } else {
                requestFeedAd(ttAdNative, adSlot);
            }

        }
    }

    /**
     * 请求竖视频广告
     */
    private void requestPortraitAd(TTAdNative ttAdNative, AdSlot adSlot) {
        ttAdNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int i, String s) {
                if (mAdListener != null) mAdListener.onNoAD("request toutiao ad cause error: code:" + i + " msg:" + s);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                if (list != null && list.size() > 0) {
                    int index = list.size();
                    // Picks evenly among the returned ads; with 3 ads, nextInt(3) yields 0, 1 or
                    // 2.
                    TTDrawFeedAd ttDrawFeedAd = list.get(new Random().nextInt(index));
                    ttDrawFeedAd.setActivityForDownloadApp(mActivity);
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    // Only the chosen ad is stored on mAdEntity, and onSuccess then receives that
                    // same filled-in mAdEntity instance.
                    updateEntity(ttDrawFeedAd);
                    if (mAdListener != null) mAdListener.onSuccess(mAdEntity);

                } else {
                    if (mAdListener != null) mAdListener.onNoAD("request toutiao draw cause error,size = 0");                }
            }
        });
    }

    /**
     * 请求非竖视频
     */
    private void requestFeedAd(TTAdNative ttAdNative, AdSlot adSlot) {
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                // Unlike the draw-feed path, this message leaves out the error code.
                if (mAdListener != null) mAdListener.onNoAD("request toutiao ad cause error: " + s);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if (list != null && list.size() > 0) {
                    int index = list.size();
                    TTFeedAd ttFeedAd = list.get(new Random().nextInt(index));
                    ttFeedAd.setActivityForDownloadApp(mActivity);
                    updateEntity(ttFeedAd);
                    if (mAdListener != null) mAdListener.onSuccess(mAdEntity);

                } else {
                    if (mAdListener != null) mAdListener.onNoAD("request toutiao feed cause error,size = 0");
                }
            }
        });
    }

    /**
     * Keeps the loaded ad through setLoad so registerInteraction can get it back, and copies its
     * display fields into a single Material. Only the first image is used. The description becomes
     * the title and is left unset when empty, while the ad's title becomes the subtitle.
     */
    private void updateEntity(TTNativeAd toutiaoAd) {
        mAdEntity.setLoad(toutiaoAd);
        AdEntity.Material material = new AdEntity.Material();
        List<TTImage> images = toutiaoAd.getImageList();
        if (images != null && images.size() > 0) {
            material.setImg(images.get(0).getImageUrl());
        }
        if (!TextUtils.isEmpty(toutiaoAd.getDescription())) {
            material.setTitle(toutiaoAd.getDescription());
        }
        material.setSubTitle(toutiaoAd.getTitle());
        material.setIcon(toutiaoAd.getIcon().getImageUrl());


        List<AdEntity.Material> materials = new ArrayList<>();
        materials.add(material);
        // Replaces any earlier materials list, so each successful load leaves exactly one
        // material.
        mAdEntity.setMaterials(materials);
    }


    @Override
    protected void pause() {

    }

    @Override
    public boolean registerInteraction(boolean reRender, AdEntity entity, ViewGroup containerView, View reportView) {
        TTFeedAd toutiaoAd = null;
        if (entity.getLoad() instanceof TTFeedAd) {
            toutiaoAd = (TTFeedAd) entity.getLoad();
        }
        if (toutiaoAd == null) {
            return false;
        }

        // The same reportView is registered both as a plain click target and as a creative click
        // target.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(reportView);

        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(reportView);

        // The report fields come from mAdEntity, not from the entity argument, with a fixed source
        // value "4" and buffer 1.
        AdReportBody adReportBody = new AdReportBody();
        adReportBody.setAd_id(mAdEntity.getAdSlotId());
        adReportBody.setAd_source(String.valueOf(4));
        adReportBody.setAd_type(mAdEntity.getAdPos());
        adReportBody.setPos(mAdEntity.getPosition());
        adReportBody.setBuffer(1);
        adReportBody.setReq_id(mAdEntity.getReqId());
        View views = toutiaoAd.getAdView();
        // The ad's own view is mounted only when re-rendering in portrait and only if it has no
        // parent yet, because Android throws when a child that is already attached is added again.
        // The container is cleared first so it holds just the ad view, and video callbacks are
        // hooked only in this case.
        if (reRender && mIsPortrait) {
            if (views != null) {
                if (views.getParent() == null) {
                    containerView.removeAllViews();
                    containerView.addView(views);
                    registerVideoListener(toutiaoAd);
                }
            }
        }

        toutiaoAd.registerViewForInteraction(containerView, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                FSLogcat.e("AdReport" ,"click 流穿山甲原生视频广告 落地页" +mAdEntity.getAdSlotId());
                YLReport.instance().report(YLReport.EVENT.AD_CLICK, adReportBody);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                FSLogcat.e("AdReport", "click 穿山甲原生视频" + mAdEntity.getAdSlotId());
                YLReport.instance().report(YLReport.EVENT.AD_CLICK, adReportBody);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                // isThirdReport makes the show event report at most once per mAdEntity, even if
                // onAdShow fires repeatedly.
                if (!mAdEntity.isThirdReport()) {
                    FSLogcat.e("AdReport"," show 穿山甲原生" + mAdEntity.getAdSlotId());
                    YLReport.instance().report(YLReport.EVENT.AD_SHOW, adReportBody);
                    mAdEntity.setThirdReport(true);
                }
            }
        });
        return true;
    }


    /**
     * 注册播放器流程
     */
    private void registerVideoListener(TTFeedAd ad) {
        // The callback is read once at registration, so one set in LittleVideoConfig afterwards is
        // not used. Each event passes mAdEntity, and progress and completion are not forwarded.
        AdVideoCallback callback = LittleVideoConfig.getInstance().getAdVideoCallback();
        ad.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd ad) {
                if (callback != null) callback.onVideoLoad(mAdEntity);
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                if (callback != null) callback.onVideoError(errorCode, mAdEntity);
            }


            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {
                if (callback != null) callback.onVideoAdStartPlay(mAdEntity);
            }

            @Override
            public void onVideoAdPaused(TTFeedAd ad) {
                if (callback != null) callback.onVideoAdPaused(mAdEntity);

            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {
                if (callback != null) callback.onVideoAdContinuePlay(mAdEntity);

            }

            @Override
            public void onProgressUpdate(long current, long duration) {

            }

            @Override
            public void onVideoAdComplete(TTFeedAd ttFeedAd) {

            }
        });
    }

    @Override
    public void destroy() {

    }
}
