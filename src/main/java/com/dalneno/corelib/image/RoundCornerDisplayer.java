/*
 * Universal Image Loader displayer that wraps each loaded bitmap in a rounded-corner drawable
 * based on the library's RoundedDrawable, with zero margin. For CENTER_CROP, after the superclass
 * has laid out its bounds, it replaces the shader matrix with one that scales the bitmap to cover
 * the bounds and centres it. Other scale types keep the superclass mapping.
 */
package com.dalneno.corelib.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 圆角图片显示器：按scaleType缩放（CENTER_CROP为中心裁剪，其它拉伸填满）后以cornerRadius像素圆角显示
 */
public class RoundCornerDisplayer implements BitmapDisplayer {

    private final int cornerRadius;
    private final ImageView.ScaleType scaleType;

    public RoundCornerDisplayer(int cornerRadius, ImageView.ScaleType scaleType) {
        this.cornerRadius = cornerRadius;
        this.scaleType = scaleType;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageDrawable(new RoundCornerDrawable(bitmap, cornerRadius, scaleType));
    }

    private static class RoundCornerDrawable extends RoundedBitmapDisplayer.RoundedDrawable {

        private final ImageView.ScaleType scaleType;

        RoundCornerDrawable(Bitmap bitmap, int cornerRadius, ImageView.ScaleType scaleType) {
            // A margin of 0 makes the rounded rectangle fill the whole bounds.
            super(bitmap, cornerRadius, 0);
            this.scaleType = scaleType;
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            // The superclass recomputes mRect and its own shader matrix first, so the crop matrix
            // below must be set after this call to take effect.
            super.onBoundsChange(bounds);
            // The size check avoids dividing by zero for an empty bitmap.
            if (scaleType == ImageView.ScaleType.CENTER_CROP && mBitmapRect.width() > 0 && mBitmapRect.height() > 0) {
                // Taking the larger ratio makes the bitmap cover both dimensions; for example,
                // 200x200 bounds and a 100x50 bitmap give max(2, 4) = 4, which yields a 400x200
                // image.
                float scale = Math.max(mRect.width() / mBitmapRect.width(), mRect.height() / mBitmapRect.height());
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                // The offsets centre the scaled bitmap. In that example x = (200 - 400) / 2 = -100
                // and y = 0, so equal amounts are cropped left and right.
                matrix.postTranslate(mRect.left + (mRect.width() - mBitmapRect.width() * scale) / 2,
                        mRect.top + (mRect.height() - mBitmapRect.height() * scale) / 2);
                bitmapShader.setLocalMatrix(matrix);
            }
        }
    }
}
