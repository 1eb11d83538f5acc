package com.dalneno.videopaper.maker.videolib.model;

/**
 * 一次拍摄的会话信息
 */
public class RecordSession {

    /** 是否由外部应用(RecorderTransfer)进入拍摄 */
    public static boolean fromTransfer = false;

    /** 外部应用传入的时间戳 */
    public static long timeStamp = 0;
}
