package com.dalneno.videopaper.maker.videolib.model;

/**
 * 一次制作的会话信息
 */
public class MakerSession {

    /** 素材来源，3为本地图片转成的视频 */
    public static int sourceType = 0;
}
