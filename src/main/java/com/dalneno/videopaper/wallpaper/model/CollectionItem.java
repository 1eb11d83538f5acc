package com.dalneno.videopaper.wallpaper.model;

/**
 * 壁纸合集
 */
public class CollectionItem {
    /** 合集id, 打开合集列表时使用 */
    public String resId;
    public String title;
    public String thumbUrl;
    /** 标签, 为空时不显示 */
    public String tag;
}
