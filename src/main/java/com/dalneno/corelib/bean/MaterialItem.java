/*
 * One flat, public-field record shared by several kinds of list entry: server materials, topics,
 * local photos and videos, and album folders. Each kind fills only the fields it uses and leaves
 * the rest at their defaults. isAd is the only behaviour, and AdMaterialItem overrides it to mark
 * advert entries.
 */
package com.dalneno.corelib.bean;

/**
 * 素材项：服务端的视频素材、专题项，以及本地相册中的视频/图片与相册目录
 */
public class MaterialItem {

    /** 素材id */
    public String id;
    /** 资源id */
    public String resId;
    /** 资源类型 */
    public int resType;
    /** 来源类型 */
    public int sourceType;
    /** 条目类型，1为专题 */
    public int itemType;
    /** 素材类型，本地拍摄入口为"camera" */
    public String type;
    /** 文件类型 */
    public int fileType;
    /** 是否特殊素材 */
    public boolean special;

    public String title;
    public String name;
    public String desc;
    /** 作者uid */
    public long uid;

    /** 下载地址 */
    public String url;
    public String thumbUrl;
    public String coverUrl;
    public String previewUrl;
    public String videoUrl;
    /** 分辨率标识 */
    public String identifier;

    public long playCount;
    public long favorCount;
    /** 打开详情时跳转到的播放位置(毫秒) */
    public long seekDuration;

    /** 正在进行的下载任务，没有时为null */
    public Object downloadTask;

    // 本地媒体信息
    public String path;
    public String mimeType;
    public int width;
    public int height;
    public long size;
    /** 时长(毫秒) */
    public long duration;
    public long bitrate;
    public boolean hasAudio;

    // 本地相册目录，-1为全部
    public long bucketId;
    public String bucketName;
    public String coverPath;

    /**
     * 是否广告项
     */
    public boolean isAd() {
        // Plain items are never ads, so callers can branch on this instead of an instanceof check.
        return false;
    }
}
