/*
 * Plain holder of a page's ad slots; the setters store the caller's list and entity as given, so
 * later changes to that list show here.
 */
package com.draralio.sdk.ui.ad.entity;

import java.util.List;

/**
 * 一个页面位置的广告位配置：前面几个固定的广告位，之后重复使用的广告位
 */
public class AdSlotConfig {

    private List<AdEntity> frontierAds;
    private AdEntity commonAd;

    public List<AdEntity> getFrontierAds() {
        return frontierAds;
    }

    public void setFrontierAds(List<AdEntity> frontierAds) {
        this.frontierAds = frontierAds;
    }

    public AdEntity getCommonAd() {
        return commonAd;
    }

    public void setCommonAd(AdEntity commonAd) {
        this.commonAd = commonAd;
    }
}
