/*
 * Same URL-to-path mapping as CacheManager, rooted at the resource cache directory, with a
 * singleton kept separate from CacheManager's.
 */
package com.dalneno.corelib.cache;

import com.dalneno.corelib.global.StoragePath;

/**
 * 资源缓存：离线素材等资源文件的本地缓存
 */
public class ResourceCacheManager extends CacheManager {

    private static ResourceCacheManager sInstance;

    private ResourceCacheManager() {
        super(StoragePath.getRootDir() + "cache/resource/");
    }

    public static synchronized ResourceCacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new ResourceCacheManager();
        }
        return sInstance;
    }
}
