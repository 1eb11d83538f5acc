package com.dalneno.adSdk.adListener;

/**
 * 插屏广告回调
 */
public interface InterstitialAdListener extends AdListener {
    /** 广告已加载好，可以展示 */
    void onAdReady();

    /** 广告关闭 */
    void onAdDismissed();
}
