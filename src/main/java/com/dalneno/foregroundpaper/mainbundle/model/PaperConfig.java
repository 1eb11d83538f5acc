/*
 * Describes one layer: which layer it fills, the material type and source, and its placement,
 * alpha, size, colors and clock accuracy. Fields without stored values keep the defaults set here.
 * Instances go to and from JSON through Gson. copy is a JSON round trip, which gives a separate
 * object that the adjust panel and the compose manager edit instead of the original.
 */
package com.dalneno.foregroundpaper.mainbundle.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 一个图层的配置：图层、素材（图片/视频路径）、大小位置透明度，以及时钟效果的颜色和精度。
 * 以json保存。
 */
public class PaperConfig {

    /** 虚拟背景图层 */
    public static final int LAYER_BACKGROUND = 65537;
    /** QQ/微信主题图层 */
    public static final int LAYER_WX_THEME = 2097160;
    /** 时钟效果图层 */
    public static final int LAYER_CLOCK = 1048580;

    /** 素材类型：1xx图片，2xx视频，301 QQ/微信主题视频，600时钟 */
    public static final int TYPE_WX_THEME = 301;
    /**
     * PaperFloatView chooses the display from the type: 600 gives the clock, 100 to 199 an image,
     * and anything else a video.
     */
    public static final int TYPE_CLOCK = 600;

    private long id;
    private int layerKey;
    private int type;
    private String srcPath;
    //素材更新时间，显示单元据此跳过重复绘制
    private long srcTime;
    private long cvResType;
    private long cvResId;

    private boolean wrapContent;
    /**
     * Sizes, offsets and alpha are fractions of 1: the defaults fill the whole window from the
     * top-left corner and are fully opaque.
     */
    private float widthPercent = 1f;
    private float heightPercent = 1f;
    private float leftPercent;
    private float topPercent;
    private float alphaPercent = 1f;
    /**
     * The default size is half.
     */
    private float sizePercent = 0.5f;
    private int color = Color.WHITE;
    private int backgroundColor = Color.TRANSPARENT;
    /**
     * The default clock accuracy is 1.
     */
    private int clockAccuracy = 1;

    /**
     * Gson uses this constructor when parsing.
     */
    public PaperConfig() {
    }

    public PaperConfig(int layerKey, int type) {
        this.layerKey = layerKey;
        this.type = type;
    }

    /**
     * Null for an empty or unparsable string.
     */
    public static PaperConfig fromJson(String json) {
        // Callers must handle null, which comes back both for empty input and for malformed JSON.
        if (TextUtils.isEmpty(json)) return null;
        try {
            return new Gson().fromJson(json, PaperConfig.class);
        } catch (Exception e) {
            return null;
        }
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    public PaperConfig copy() {
        // The round trip copies every field, id and srcTime included.
        return fromJson(toJson());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getLayerKey() {
        return layerKey;
    }

    public void setLayerKey(int layerKey) {
        this.layerKey = layerKey;
    }

    public int getType() {
        return type;
    }

    public String getSrcPath() {
        return srcPath;
    }

    /**
     * @param updateTime true marks the source as new, so displays bind it again
     */
    public void setSrcPath(String srcPath, boolean updateTime) {
        this.srcPath = srcPath;
        if (updateTime) {
            // When false, the path changes but srcTime keeps its old value.
            srcTime = System.currentTimeMillis();
        }
    }

    public long getSrcTime() {
        return srcTime;
    }

    public void setCvResType(long cvResType) {
        this.cvResType = cvResType;
    }

    public void setCvResId(long cvResId) {
        this.cvResId = cvResId;
    }

    public boolean isBackgroundLayer() {
        // Only LAYER_BACKGROUND counts, so the QQ/WeChat theme layer is not treated as background
        // here.
        return layerKey == LAYER_BACKGROUND;
    }

    public boolean isWrapContent() {
        return wrapContent;
    }

    public void setWrapContent(boolean wrapContent) {
        this.wrapContent = wrapContent;
    }

    public float getWidthPercent() {
        return widthPercent;
    }

    public float getHeightPercent() {
        return heightPercent;
    }

    public float getLeftPercent() {
        return leftPercent;
    }

    public float getTopPercent() {
        return topPercent;
    }

    public float getAlphaPercent() {
        return alphaPercent;
    }

    public void setAlphaPercent(float alphaPercent) {
        this.alphaPercent = alphaPercent;
    }

    public float getSizePercent() {
        return sizePercent;
    }

    public int getColor() {
        return color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getClockAccuracy() {
        return clockAccuracy;
    }

    public void setClockAccuracy(int clockAccuracy) {
        this.clockAccuracy = clockAccuracy;
    }
}
