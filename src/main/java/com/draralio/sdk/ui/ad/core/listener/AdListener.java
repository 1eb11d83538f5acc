/*
 * Result of an ad request: onNoAD carries a reason text, onSuccess the filled entity.
 */
package com.draralio.sdk.ui.ad.core.listener;

import com.draralio.sdk.ui.ad.entity.AdEntity;

/**
 * 广告请求结果
 */
public interface AdListener {
    void onNoAD(String error);

    void onSuccess(AdEntity entity);
}
