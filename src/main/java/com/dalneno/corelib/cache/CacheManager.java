/*
 * Maps a download URL to a path inside a fixed cache directory by appending the URL's hash from
 * UrlUtils. A lazily created singleton serves the video directory, and subclasses pass their own
 * directory to the constructor.
 */
package com.dalneno.corelib.cache;

import android.text.TextUtils;

import com.dalneno.corelib.global.StoragePath;
import com.dalneno.corelib.util.UrlUtils;

/**
 * 视频缓存：下载地址对应的本地缓存文件，文件名为地址的hash值
 */
public class CacheManager {

    private static CacheManager sInstance;

    /** 缓存目录，以"/"结尾 */
    private final String cacheDir;

    /**
     * cacheDir must end with "/" because getCachePath appends the hash directly, with no
     * separator.
     */
    protected CacheManager(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static synchronized CacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new CacheManager(StoragePath.getRootDir() + "cache/video/");
        }
        return sInstance;
    }

    /**
     * 下载地址对应的缓存文件路径，不保证文件存在；地址为空时返回null
     */
    public String getCachePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return cacheDir + UrlUtils.hash(url);
    }
}
