package com.dalneno.adSdk.adListener;

/**
 * 开屏广告回调
 */
public interface SplashAdListener extends AdListener {
    /** 广告结束（倒计时结束或跳过） */
    void onAdDismissed();
}
