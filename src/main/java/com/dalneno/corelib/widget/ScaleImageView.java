/*
 * Measures an ImageView whose height follows the drawable's aspect ratio when the parent fixes the
 * width but not the height. In every other case, measuring falls back to the platform ImageView.
 */
package com.dalneno.corelib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 宽度确定时按图片的宽高比决定高度的ImageView；没有图片或高度固定时与普通ImageView相同
 */
public class ScaleImageView extends ImageView {

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // Falls back when there is no ratio to scale by or when the height is already fixed. A
        // drawable with a non-positive intrinsic size, such as one that reports -1, would
        // otherwise give a divide by zero or a negative height.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY
                || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division truncates here. For example, a width of 1080 with a 400x300 drawable
        // gives 1080*300/400 = 810 px.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}
