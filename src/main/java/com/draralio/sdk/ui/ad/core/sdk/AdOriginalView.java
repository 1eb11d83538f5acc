package com.draralio.sdk.ui.ad.core.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdEntity;

/**
 * 自有广告：素材已在请求结果中，直接交给回调；由列表条目自己展示和处理点击
 */
public class AdOriginalView extends AbsAdView {

    public AdOriginalView(AbsAd ad) {
        super(ad);
    }

    @Override
    public void show(ViewGroup layout, AdListener callback) {
    }

    @Override
    protected void request() {
        if (mAdListener == null) {
            return;
        }
        if (mAdEntity.getMaterials() != null && !mAdEntity.getMaterials().isEmpty()) {
            mAdListener.onSuccess(mAdEntity);
        } else {
            mAdListener.onNoAD("original ad " + mAdEntity.getAdSlotId() + " has no material");
        }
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
    }
}
