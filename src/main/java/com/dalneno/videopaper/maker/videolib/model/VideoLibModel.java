package com.dalneno.videopaper.maker.videolib.model;

/**
 * 素材库的选择状态
 */
public class VideoLibModel {

    /** 选择方式，0为从相册选单个素材 */
    public static int pickMode = 0;
}
