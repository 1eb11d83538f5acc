/*
 * Serializable pair of a media kind (picture or video) and a file path, which DiyCropActivity
 * returns to its caller as an intent extra.
 */
package com.dalneno.videopaper.activity.diymake;

import java.io.Serializable;

/**
 * 裁剪结果：素材类型和裁剪后的文件
 */
public class CropResult implements Serializable {

    public enum MediaType {
        PIC, VIDEO
    }

    public MediaType mediaType;
    public String path;

    public CropResult(MediaType mediaType, String path) {
        this.mediaType = mediaType;
        this.path = path;
    }
}
