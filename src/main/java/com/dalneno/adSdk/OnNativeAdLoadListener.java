/*
 * Callback pair for one native ad load: either the loaded items or a failure reason.
 */
package com.dalneno.adSdk;

import com.dalneno.adSdk.adPlatform.NativeAdItem;

import java.util.List;

/**
 * 信息流广告加载回调
 */
public interface OnNativeAdLoadListener {
    void onAdLoad(List<? extends NativeAdItem> list);

    void onAdLoadFail(String reason);
}
