/*
 * Lazily creates one CacheManager rooted at the video_hd folder under the storage root;
 * getInstance is synchronized, so concurrent first calls still create a single instance.
 */
package com.dalneno.corelib.util.video;

import com.dalneno.corelib.cache.CacheManager;
import com.dalneno.corelib.global.StoragePath;

/**
 * 高清视频缓存
 */
public class HdCacheManager extends CacheManager {

    private static HdCacheManager sInstance;

    private HdCacheManager() {
        super(StoragePath.getRootDir() + "cache/video_hd/");
    }

    public static synchronized HdCacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new HdCacheManager();
        }
        return sInstance;
    }
}
