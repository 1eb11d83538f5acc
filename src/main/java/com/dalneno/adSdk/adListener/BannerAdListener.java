package com.dalneno.adSdk.adListener;

/**
 * banner广告回调
 */
public interface BannerAdListener extends AdListener {
    /** 点击关闭按钮 */
    void onAdClosed();
}
