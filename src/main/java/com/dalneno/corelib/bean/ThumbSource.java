package com.dalneno.corelib.bean;

/**
 * 可提供缩略图的数据
 */
public interface ThumbSource {

    /**
     * 缩略图地址
     */
    String getThumbUrl();
}
