/*
 * Toutiao express ad adapter. request initialises the SDK for the source's appid, loads one banner
 * express ad sized by orientation, keeps it on the entity, starts rendering and reports success.
 * destroy frees that ad.
 */
package com.draralio.sdk.ui.ad.core.sdk;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;

import java.util.List;

/**
 * 穿山甲模板（express）广告，由 SDK 渲染；orientation 1 竖屏，2 横屏
 */
public class AdToutiaoNativeView extends AbsAdView {

    /**
     * Starts at 1; setPortrait must be called before create for another orientation to apply to
     * the request.
     */
    private int mOrientation = 1;

    public AdToutiaoNativeView(AbsAd ad) {
        super(ad);
    }

    public void setPortrait(int orientation) {
        mOrientation = orientation;
    }

    @Override
    protected void request() {
        if (sourceMissing("toutiao")) {
            return;
        }
        // Skipped inside TouTiaoUtil when this appid is already initialised.
        TouTiaoUtil.init(mAdEntity.getAdSource().getAppid(), mActivity);
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        // Orientation 1 requests 360x640; any other value requests 640x360.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mAdEntity.getAdSource().getPsid())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(mOrientation == 1 ? 360 : 640, mOrientation == 1 ? 640 : 360)
                .setOrientation(mOrientation)
                .build();
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (mAdListener != null) mAdListener.onNoAD("request toutiao express ad cause error: code:" + code + " msg:" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    // An empty result goes through onError with code 0.
                    onError(0, "size = 0");
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                mAdEntity.setLoad(ad);
                // Rendering is started before success is reported.
                ad.render();
                if (mAdListener != null) mAdListener.onSuccess(mAdEntity);
            }
        });
    }

    @Override
    public void destroy() {
        // Frees only a Toutiao express ad held by the entity.
        if (mAdEntity != null && mAdEntity.getLoad() instanceof TTNativeExpressAd) {
            ((TTNativeExpressAd) mAdEntity.getLoad()).destroy();
        }
    }
}
