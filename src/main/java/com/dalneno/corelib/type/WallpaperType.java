package com.dalneno.corelib.type;

/**
 * 壁纸类型
 */
public class WallpaperType {

    /** 静态壁纸 */
    public static final int STATIC = 1;
    /** 视频壁纸 */
    public static final int VIDEO = 2;
    /** QQ/微信主题壁纸 */
    public static final int QQ_WECHAT = 3;
}
