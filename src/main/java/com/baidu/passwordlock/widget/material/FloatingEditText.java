/*
 * Edit text with a transparent background that draws its own bottom underline after the normal
 * text. The line is 1dp and translucent white when unfocused, and 2dp and solid white when
 * focused.
 */
package com.baidu.passwordlock.widget.material;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Material风格的输入框：无背景，底部一条下划线，获得焦点时高亮加粗
 */
public class FloatingEditText extends EditText {

    private int mUnderlineColor = Color.parseColor("#66FFFFFF");
    private int mHighlightedColor = Color.WHITE;
    private float mUnderlineHeight;
    private float mHighlightedHeight;
    private Paint mPaint = new Paint();

    public FloatingEditText(Context context) {
        this(context, null);
    }

    public FloatingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With a density of 3, the line is 3px unfocused and 6px focused.
        float density = getResources().getDisplayMetrics().density;
        mUnderlineHeight = density;
        mHighlightedHeight = 2 * density;
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean focused = isFocused();
        float height = focused ? mHighlightedHeight : mUnderlineHeight;
        mPaint.setColor(focused ? mHighlightedColor : mUnderlineColor);
        // The scroll offsets are added because the canvas is already shifted by the scroll. This
        // keeps the line at the visible bottom while the text scrolls.
        float bottom = getHeight() + getScrollY();
        canvas.drawRect(getScrollX(), bottom - height, getScrollX() + getWidth(), bottom, mPaint);
    }
}
