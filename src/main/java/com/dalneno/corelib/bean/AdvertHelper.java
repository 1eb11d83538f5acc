/*
 * Static conversions from AdvertInfo to list data.
 */
package com.dalneno.corelib.bean;

import com.dian91.ad.AdvertSDKManager;

/**
 * 广告信息与素材项之间的转换
 */
public class AdvertHelper {

    /**
     * 广告id，广告为null时返回0
     */
    public static long getAdvertId(AdvertSDKManager.AdvertInfo info) {
        return info == null ? 0 : info.id;
    }

    /**
     * 把广告包装成可插入素材列表的广告项
     */
    public static AdMaterialItem toMaterialItem(AdvertSDKManager.AdvertInfo info) {
        // info must be non-null because its fields are read directly. The numeric id becomes the
        // item's string id, and name and picUrl fill title and thumbUrl.
        AdMaterialItem item = new AdMaterialItem();
        item.advertInfo = info;
        item.id = String.valueOf(info.id);
        item.title = info.name;
        item.thumbUrl = info.picUrl;
        return item;
    }
}
