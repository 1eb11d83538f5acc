/*
 * Draws a rounded-rectangle outline around a text view's bounds, then the normal text on top. The
 * outline color defaults to opaque black and is changed through setBorderColor, which also
 * triggers a redraw.
 */
package com.dalneno.videopaper.ucnews.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 带边框的文字
 */
public class BorderTextView extends AppCompatTextView {

    //边框画笔
    private Paint borderPaint;

    //边框颜色
    private int borderColor = 0xFF000000;

    public BorderTextView(Context context) {
        super(context);
        initPaint();
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * All three constructors build the paint, since onDraw uses it unconditionally.
     */
    private void initPaint() {
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        borderPaint.setColor(borderColor);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Inset by 2px on each side to match the 2px stroke, so the line is not clipped at the
        // view edge; corners use radius 5.
        RectF rect = new RectF(2, 2, width - 2, height - 2);
        canvas.drawRoundRect(rect, 5, 5, borderPaint);

        // The border is drawn first, so the text paints over it.
        super.onDraw(canvas);
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        invalidate();
    }
}
