/*
 * Callback for one own-ad request, which receives either the filled entity or an error code and
 * message.
 */
package com.draralio.sdk.ui.ad.request;

import com.draralio.sdk.ui.ad.entity.AdEntity;

/**
 * 自有广告请求结果
 */
public interface AdRequestListener {
    void onSuccess(AdEntity entity);

    void onFail(String errorCode, String errorMsg);
}
