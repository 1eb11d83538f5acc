/*
 * Host callback for video-ad playback events in the feed; each call carries the AdEntity
 * concerned, and errors also carry an integer code.
 */
package com.draralio.sdk.ui.configs;

import com.draralio.sdk.ui.ad.entity.AdEntity;

/**
 * 信息流中视频广告的播放事件
 */
public interface AdVideoCallback {
    void onVideoLoad(AdEntity adEntity);

    void onVideoError(int errorCode, AdEntity adEntity);

    void onVideoAdStartPlay(AdEntity adEntity);

    void onVideoAdPaused(AdEntity adEntity);

    void onVideoAdContinuePlay(AdEntity adEntity);
}
