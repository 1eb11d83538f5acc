package com.dalneno.adSdk.adListener;

/**
 * 信息流单条广告的回调
 */
public interface NativeAdListener extends AdListener {
    /** 视频广告播放出错 */
    void onVideoADError(String msg);
}
