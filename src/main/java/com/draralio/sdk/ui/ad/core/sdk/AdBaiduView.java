/*
 * Baidu feed ad adapter. request checks the source, asks BaiduNative for ads with the slot's psid,
 * and passes the first response to loaded, or reports onNoAD. registerInteraction takes an entity
 * carrying that response, records an impression on the container, and routes clicks on reportView
 * to the Baidu SDK.
 */
package com.draralio.sdk.ui.ad.core.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.entity.AdEntity;

import java.util.List;

/**
 * 百度信息流广告：取第一条生成素材；展示和点击交给百度 SDK 记录
 */
public class AdBaiduView extends AbsAdView {

    public AdBaiduView(AbsAd ad) {
        super(ad);
    }

    @Override
    protected void request() {
        if (sourceMissing("baidu")) {
            return;
        }
        // The listener is invoked by BaiduNative with the outcome; both failure and load reach
        // mAdListener through it.
        new BaiduNative(mActivity, mAdEntity.getAdSource().getPsid(), new BaiduNative.BaiduNativeNetworkListener() {
            @Override
            public void onNativeFail(NativeErrorCode code) {
                if (mAdListener != null) mAdListener.onNoAD("request baidu ad cause error: " + code);
            }

            @Override
            public void onNativeLoad(List<NativeResponse> responses) {
                if (responses == null || responses.isEmpty()) {
                    // An empty result goes through the failure path with a null code, so the
                    // message ends in "null".
                    onNativeFail(null);
                    return;
                }
                // Responses after the first are dropped.
                NativeResponse response = responses.get(0);
                loaded(response, response.getTitle(), response.getDesc(), response.getImageUrl(), response.getIconUrl());
            }
        }).makeRequest(new RequestParameters.Builder().downloadAppConfirmPolicy(1).build());
    }

    @Override
    public boolean registerInteraction(boolean reRender, AdEntity entity, ViewGroup containerView, View reportView) {
        // An entity whose load is not a Baidu response is left untouched.
        if (!(entity.getLoad() instanceof NativeResponse)) {
            return false;
        }
        final NativeResponse response = (NativeResponse) entity.getLoad();
        response.recordImpression(containerView);
        // Replaces any click listener already set on reportView.
        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                response.handleClick(v);
            }
        });
        // Returns false even after binding, so it never reports the ad as rendered by the
        // platform.
        return false;
    }
}
