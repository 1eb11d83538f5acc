/*
 * GDT unified native ad adapter. request loads one ad with the source's appid and psid and hands
 * the first one to loaded, or reports onNoAD. destroy frees the loaded ad.
 */
package com.draralio.sdk.ui.ad.core.sdk;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;

import java.util.List;

/**
 * 广点通自渲染广告：取第一条，生成一个素材
 */
public class AdGDTView extends AbsAdView {

    public AdGDTView(AbsAd ad) {
        super(ad);
    }

    @Override
    protected void request() {
        if (sourceMissing("gdt")) {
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
                    // An empty list goes through the no-ad path with a null error, giving an empty
                    // reason.
                    onNoAD(null);
                    return;
                }
                NativeUnifiedADData data = list.get(0);
                loaded(data, data.getTitle(), data.getDesc(), data.getImgUrl(), data.getIconUrl());
            }
        });
        // Asks for a single ad.
        ad.loadData(1);
    }

    @Override
    public void destroy() {
        // Frees only a GDT ad held by the entity; before loading it does nothing.
        if (mAdEntity != null && mAdEntity.getLoad() instanceof NativeUnifiedADData) {
            ((NativeUnifiedADData) mAdEntity.getLoad()).destroy();
        }
    }
}
