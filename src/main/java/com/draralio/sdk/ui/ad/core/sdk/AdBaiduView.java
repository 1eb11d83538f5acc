package com.draralio.sdk.ui.ad.core.sdk;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度信息流广告：取第一条生成素材；展示和点击交给百度 SDK 记录
 */
public class AdBaiduView extends AbsAdView {

    public AdBaiduView(AbsAd ad) {
        super(ad);
    }

    @Override
    public void show(ViewGroup layout, AdListener callback) {
    }

    @Override
    protected void request() {
        if (mAdEntity.getAdSource() == null || TextUtils.isEmpty(mAdEntity.getAdSource().getPsid()) || mActivity == null) {
            if (mAdListener != null) mAdListener.onNoAD("baidu ad source missing");
            return;
        }
        new BaiduNative(mActivity, mAdEntity.getAdSource().getPsid(), new BaiduNative.BaiduNativeNetworkListener() {
            @Override
            public void onNativeFail(NativeErrorCode code) {
                if (mAdListener != null) mAdListener.onNoAD("request baidu ad cause error: " + code);
            }

            @Override
            public void onNativeLoad(List<NativeResponse> responses) {
                if (responses == null || responses.isEmpty()) {
                    onNativeFail(null);
                    return;
                }
                NativeResponse response = responses.get(0);
                mAdEntity.setLoad(response);
                AdEntity.Material material = new AdEntity.Material();
                material.setTitle(response.getTitle());
                material.setSubTitle(response.getDesc());
                material.setImg(response.getImageUrl());
                material.setIcon(response.getIconUrl());
                List<AdEntity.Material> materials = new ArrayList<>();
                materials.add(material);
                mAdEntity.setMaterials(materials);
                if (mAdListener != null) mAdListener.onSuccess(mAdEntity);
            }
        }).makeRequest(new RequestParameters.Builder().downloadAppConfirmPolicy(1).build());
    }

    @Override
    protected void pause() {
    }

    @Override
    public boolean registerInteraction(boolean reRender, AdEntity entity, ViewGroup containerView, View reportView) {
        if (!(entity.getLoad() instanceof NativeResponse)) {
            return false;
        }
        final NativeResponse response = (NativeResponse) entity.getLoad();
        response.recordImpression(containerView);
        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                response.handleClick(v);
            }
        });
        return false;
    }

    @Override
    public void destroy() {
    }
}
