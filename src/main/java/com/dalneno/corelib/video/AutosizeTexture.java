/*
 * TextureView that first measures normally, then reduces its size to the largest box of the set
 * aspect ratio that fits the measured area. fitSize holds that math and is shared with
 * AutosizeSurfaceView.
 */
package com.dalneno.corelib.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 按视频宽高比在给定区域内完整显示的TextureView
 */
public class AutosizeTexture extends TextureView {

    private float aspectRatio;

    public AutosizeTexture(Context context) {
        super(context);
    }

    public AutosizeTexture(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param ratio 宽/高，不大于0时按给定区域显示
     */
    public void setAspectRatio(float ratio) {
        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int[] size = fitSize(getMeasuredWidth(), getMeasuredHeight(), aspectRatio);
        setMeasuredDimension(size[0], size[1]);
    }

    /**
     * 保持宽高比放入width×height区域的最大尺寸
     */
    static int[] fitSize(int width, int height, float ratio) {
        // A non-positive ratio or a zero side returns the area unchanged, which also keeps a zero
        // ratio out of the division below.
        if (ratio <= 0 || width == 0 || height == 0) {
            return new int[]{width, height};
        }
        // When the area is wider than the ratio allows, height is kept and width cut: area
        // 1920×1080 with ratio 0.5 gives {540, 1080}. Otherwise width is kept: 1080×1920 with
        // ratio 2 gives {1080, 540}.
        if (width > height * ratio) {
            return new int[]{Math.round(height * ratio), height};
        }
        return new int[]{width, Math.round(width / ratio)};
    }
}
