/*
 * One playable address with a watermark flag. The class has an implicit no-arg constructor, so
 * Gson runs the field initializer and showWater stays true when the JSON omits it.
 */
package com.draralio.sdk.entity;

import java.io.Serializable;

/**
 * 一个播放地址
 */
public class Play implements Serializable {

    private String uri;
    // 是否显示水印
    private boolean showWater = true;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean isShowWater() {
        return showWater;
    }

    public void setShowWater(boolean showWater) {
        this.showWater = showWater;
    }
}
