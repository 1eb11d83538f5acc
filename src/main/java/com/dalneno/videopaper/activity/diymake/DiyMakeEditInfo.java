/*
 * Serializable bundle of the user's choices while making a DIY video. It travels between screens
 * as an intent extra.
 */
package com.dalneno.videopaper.activity.diymake;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * DIY制作时用户的编辑内容：素材、裁剪、音量、截取区间、滤镜与弹幕文字
 */
public class DiyMakeEditInfo implements Serializable {

    /** 用户素材(视频或图片)路径 */
    public String sourcePath;
    /** 素材类型，80028为图片 */
    public int resType;
    /** 图片素材的模块描述 */
    public String moduleInfo;
    /** 裁剪区域：left、top、right、bottom，按素材宽高的比例(0~1) */
    public float[] clipOption;
    /** 音量百分比 */
    public int sourceVolume = 100;
    /**
     * Template sound volume, as a percentage like sourceVolume.
     */
    public int templateVolume = 100;
    /** 截取区间(毫秒) */
    public long trimStart;
    /**
     * End of the trim range, in milliseconds like trimStart.
     */
    public long trimEnd;
    /**
     * DiyPreviewActivity.getFilterConfig maps this to filter parameters, and an out-of-range value
     * there means the original image.
     */
    public int filterIndex;
    /**
     * Overlay text entries; starts empty, so it is never null after construction.
     */
    public ArrayList<String> danmuTexts = new ArrayList<>();
}
