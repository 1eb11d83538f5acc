/*
 * SurfaceView that shrinks its measured size to the largest box of the set width-to-height ratio
 * inside the space its parent offers. It reuses the calculation in AutosizeTexture.fitSize.
 */
package com.dalneno.corelib.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 按设定宽高比在给定区域内完整显示的SurfaceView
 */
public class AutosizeSurfaceView extends SurfaceView {

    private float aspectRatio;

    public AutosizeSurfaceView(Context context) {
        super(context);
    }

    public AutosizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param ratio 宽/高，不大于0时按给定区域显示
     */
    public void setAspectRatio(float ratio) {
        // Layout is requested only on a real change, so repeated calls with the same ratio trigger
        // no extra measuring.
        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int[] size = AutosizeTexture.fitSize(getMeasuredWidth(), getMeasuredHeight(), aspectRatio);
        setMeasuredDimension(size[0], size[1]);
    }
}
