package com.draralio.sdk.ui.ad.core.sdk;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通自渲染广告：取第一条，生成一个素材
 */
public class AdGDTView extends AbsAdView {

    public AdGDTView(AbsAd ad) {
        super(ad);
    }

    @Override
    public void show(ViewGroup layout, AdListener callback) {
    }

    @Override
    protected void request() {
        if (mAdEntity.getAdSource() == null || TextUtils.isEmpty(mAdEntity.getAdSource().getPsid()) || mActivity == null) {
            if (mAdListener != null) mAdListener.onNoAD("gdt ad source missing");
            return;
        }
        NativeUnifiedAD ad = new NativeUnifiedAD(mActivity, mAdEntity.getAdSource().getAppid(), mAdEntity.getAdSource().getPsid(), new NativeADUnifiedListener() {
            @Override
            public void onNoAD(AdError error) {
                if (mAdListener != null) mAdListener.onNoAD("request gdt ad cause error: " + (error == null ? "" : error.getErrorMsg()));
            }

            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                if (list == null || list.isEmpty()) {
                    onNoAD(null);
                    return;
                }
                NativeUnifiedADData data = list.get(0);
                mAdEntity.setLoad(data);
                AdEntity.Material material = new AdEntity.Material();
                material.setTitle(data.getTitle());
                material.setSubTitle(data.getDesc());
                material.setImg(data.getImgUrl());
                material.setIcon(data.getIconUrl());
                List<AdEntity.Material> materials = new ArrayList<>();
                materials.add(material);
                mAdEntity.setMaterials(materials);
                if (mAdListener != null) mAdListener.onSuccess(mAdEntity);
            }
        });
        ad.loadData(1);
    }

    @Override
    protected void pause() {
    }

    @Override
    public boolean registerInteraction(boolean reRender, AdEntity entity, ViewGroup containerView, View reportView) {
        return false;
    }

    @Override
    public void destroy() {
        if (mAdEntity != null && mAdEntity.getLoad() instanceof NativeUnifiedADData) {
            ((NativeUnifiedADData) mAdEntity.getLoad()).destroy();
        }
    }
}
