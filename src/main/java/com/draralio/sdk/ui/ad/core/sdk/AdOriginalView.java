/*
 * Adapter for in-house ads, whose materials already sit on the entity, so request contacts no
 * network.
 */
package com.draralio.sdk.ui.ad.core.sdk;

import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;

/**
 * 自有广告：素材已在请求结果中，直接交给回调；由列表条目自己展示和处理点击
 */
public class AdOriginalView extends AbsAdView {

    public AdOriginalView(AbsAd ad) {
        super(ad);
    }

    @Override
    protected void request() {
        // With no listener there is nobody to notify, so request does nothing.
        if (mAdListener == null) {
            return;
        }
        if (mAdEntity.getMaterials() != null && !mAdEntity.getMaterials().isEmpty()) {
            mAdListener.onSuccess(mAdEntity);
        } else {
            // The message names the slot, e.g. a slot id of 12 gives "original ad 12 has no
            // material".
            mAdListener.onNoAD("original ad " + mAdEntity.getAdSlotId() + " has no material");
        }
    }
}
