/*
 * Background image given as either a bitmap or a URI, depending on the constructor used; the other
 * field stays null.
 */
package com.baidu.screenlock.core.common.model;

import android.graphics.Bitmap;

/**
 * 背景图片：图片对象或图片地址
 */
public class ImageModel {
    private Bitmap bitmap;
    private String imageUri;

    public ImageModel(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ImageModel(String imageUri) {
        this.imageUri = imageUri;
    }

    /**
     * A recycled bitmap counts as absent, since it can no longer be drawn.
     */
    public boolean hasBitmap() {
        return bitmap != null && !bitmap.isRecycled();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getImageUri() {
        return imageUri;
    }
}
