/*
 * Abstract contract for ad-service requests: subclasses fetch the ad for one slot, reporting
 * through AdRequestListener, and fetch the slot configuration.
 */
package com.draralio.sdk.ui.ad.request;

import com.draralio.sdk.common.net.Request;
import com.draralio.sdk.net.NSubscriber2;
import com.draralio.sdk.ui.ad.entity.AdEntity;

/**
 * 广告服务的请求：某个广告位的广告，以及广告位配置
 */
public abstract class AdRequest extends Request {

    public abstract void requestAd(AdEntity adEntity, AdRequestListener requestListener);

    public abstract void requestAdConfig(NSubscriber2 subscriber);
}
