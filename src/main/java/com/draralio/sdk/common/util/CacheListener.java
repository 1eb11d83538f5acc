/*
 * Callback that MemoryCache.put invokes with each media item it stores.
 */
package com.draralio.sdk.common.util;

import com.draralio.sdk.entity.MediaInfo;

/**
 * MemoryCache 中视频信息变化（点赞等）的监听
 */
public interface CacheListener {
    void onCacheMediaChange(MediaInfo mediaInfo);
}
