package com.video.dalneno.videopaper.plugin.presenter;

/**
 * 要设为锁屏背景的视频或图片
 */
public interface LockData {

    /** 背景的标识，随背景参数交给锁屏（锁屏亮屏时按参数换视频） */
    String getId();

    /** 视频或图片的本地路径 */
    String getPath();

    /** 封面图路径，可为null */
    String getThumb();
}
