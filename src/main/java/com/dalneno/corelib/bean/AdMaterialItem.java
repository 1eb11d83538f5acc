/*
 * Lets an advert sit in a material list, marked by isAd returning true.
 */
package com.dalneno.corelib.bean;

import com.dian91.ad.AdvertSDKManager;

/**
 * 插在素材列表中的广告项
 */
public class AdMaterialItem extends MaterialItem {

    /** 广告信息 */
    public AdvertSDKManager.AdvertInfo advertInfo;

    @Override
    public boolean isAd() {
        return true;
    }
}
