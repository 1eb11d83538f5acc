package com.video.dalneno.videopaper.plugin.presenter;

/**
 * 要设为锁屏背景的视频或图片
 */
public interface LockData {

    /** 背景的标识，换了标识锁屏才重建背景 */
    String getId();

    /** 视频或图片的本地路径 */
    String getPath();

    /** 封面图路径，可为null */
    String getThumb();
}
