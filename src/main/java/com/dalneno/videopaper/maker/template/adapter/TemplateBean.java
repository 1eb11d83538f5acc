/*
 * Serializable holder for one template or effect: list display fields, download fields, and the
 * local paths that TemplateManager fills in after install.
 */
package com.dalneno.videopaper.maker.template.adapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * DIY模板（也用于特效）：列表展示信息、下载信息，以及安装后的本地资源路径
 */
public class TemplateBean implements Serializable {

    public int id;
    public String title;
    public String thumbUrl;
    /** 会员模板 */
    public boolean vip;

    public int resId;
    public int resType;
    public String category;
    /** 付费模板，下载地址须从购买记录中取 */
    public boolean paid;
    public String downloadUrl;

    /** 安装后的模板资源(图片或视频)与遮罩 */
    public String resourcePath;
    public String maskPath;

    // 特效信息
    public String name;
    public int type;
    public boolean enabled;
    public String previewName;
    public String authorName;
    public String thumbName;
    public String tagText;

    /**
     * Starts empty, so hasDanmu is false until texts are added through the list that getDanmuTexts
     * returns.
     */
    private List<DanmuText> danmuTexts = new ArrayList<>();

    /**
     * 模板资源是视频(否则是图片)
     */
    public boolean isVideoTemplate() {
        // Decided by file extension alone: "clip.MP4" counts as video, while no path or any other
        // extension counts as image.
        return resourcePath != null && resourcePath.toLowerCase().endsWith(".mp4");
    }

    public boolean hasDanmu() {
        return danmuTexts != null && !danmuTexts.isEmpty();
    }

    public List<DanmuText> getDanmuTexts() {
        return danmuTexts;
    }

    /**
     * 模板上的一段弹幕文字，text为默认内容
     */
    public static class DanmuText implements Serializable {
        public String text;
    }
}
