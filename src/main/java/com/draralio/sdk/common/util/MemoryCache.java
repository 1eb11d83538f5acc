/*
 * Singleton map from video id to the latest MediaInfo, with listeners told of each stored item.
 * put replaces any earlier entry for the id and then notifies each listener still reachable; get
 * returns null for an unknown id.
 */
package com.draralio.sdk.common.util;

import com.draralio.sdk.entity.MediaInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.Collections;

/**
 * 视频信息的内存缓存，按 video id 保存；放入时通知各监听者
 */
public class MemoryCache {

    private static volatile MemoryCache sInstance;
    private final Map<String, MediaInfo> mCache = new HashMap<>();
    // 监听者随 holder 回收，弱引用保存
    private final Set<CacheListener> mListeners = Collections.newSetFromMap(new WeakHashMap<CacheListener, Boolean>());

    public static MemoryCache getInstance() {
        if (sInstance == null) {
            synchronized (MemoryCache.class) {
                if (sInstance == null) {
                    sInstance = new MemoryCache();
                }
            }
        }
        return sInstance;
    }

    private MemoryCache() {
    }

    public void put(String videoId, MediaInfo mediaInfo) {
        // A null id or info is ignored, and then no listener is called.
        if (videoId == null || mediaInfo == null) {
            return;
        }
        mCache.put(videoId, mediaInfo);
        // Iterating a copy lets a listener register listeners, or weak keys be cleared, during the
        // loop without a ConcurrentModificationException.
        for (CacheListener listener : mListeners.toArray(new CacheListener[0])) {
            listener.onCacheMediaChange(mediaInfo);
        }
    }

    public MediaInfo get(String videoId) {
        return mCache.get(videoId);
    }

    /**
     * The set is weak, so a listener must be held strongly elsewhere or it is silently dropped; an
     * equal listener added twice is kept once.
     */
    public void addListener(CacheListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }
}
