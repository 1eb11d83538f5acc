/*
 * Draws a filled, anti-aliased circle centred in the view, in a colour that can be changed and is
 * white by default.
 */
package com.baidu.passwordlock.widget.material;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MaterialDrawView extends View {
    private Paint mPaint = new Paint();
    private int mColor;

    public MaterialDrawView(Context context) {
        super(context);
        mPaint.setAntiAlias(true);
        // -1 is 0xFFFFFFFF, opaque white.
        setColor(-1);
    }

    public MaterialDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
        setColor(-1);
    }

    public void setColor(int color) {
        mColor = color;
        mPaint.setColor(mColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the longer side, so a 200 by 100 view gets radius 100 and the
        // circle's top and bottom are cut off at the view bounds.
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, Math.max(getWidth() / 2.0f, getHeight() / 2.0f), mPaint);
    }
}
