/*
 * Plain holder of a from-cache flag, the response content and the cache time, filled in through
 * setters.
 */
package com.dalneno.corelib.net.data;

/**
 * 接口返回内容的缓存信息：内容、是否取自缓存、缓存时间
 */
public class CacheInfo {

    private boolean fromCache;

    private String content;

    private long cacheTime;

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }
}
