/*
 * A view that paints a rounded light-grey background and draws an optional bitmap icon at one of
 * nine spots laid out as a 3×3 grid, numbered 0 to 8 row by row from the top left. Corner radius,
 * icon size and margin all come from the scale given to the constructor. onDraw and
 * getIconPosition use the same placement rules, so the position reported for the icon matches
 * where it is drawn.
 */
package com.dalneno.videopaper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环绕视图，带一个可放在九个位置之一的图标，背景为圆角矩形
 */
public class AroundView extends View{
    GradientDrawable backgroundDrawable;
    /**
     * Replaced in setup with 25 times the scale, so this starting value is never used for drawing.
     */
    int cornerRadius = 50;
    private float scale = 2.0f;

    //图标尺寸
    private float iconSize = 20;
    //边缘留白
    private float margin = 20;

    private Bitmap icon;
    Paint paint = new Paint();

    //图标位置 0到8。从左上角开始。
    int iconPosition = 0;

    RectF iconBounds = new RectF();

    /**
     * The scale must be stored before setup runs, because setup derives every size from it.
     */
    public AroundView(Context context, float scale) {
        super(context);
        this.scale = scale;
        setup();
    }

    public AroundView(Context context, AttributeSet attrs, float scale) {
        super(context, attrs);
        this.scale = scale;
        setup();
    }



    /**
     * With scale 2, the corner radius becomes 50, the icon size 48 and the margin 20.
     */
    void setup() {
        cornerRadius = (int)(25*scale);
        backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(0xffeeeeee);
        backgroundDrawable.setCornerRadius(cornerRadius);
        this.setBackground(backgroundDrawable);


        iconSize = 24 * scale;
        margin = 10*scale;
        paint.setAntiAlias(true);
    }

    /**
     * A null bitmap is ignored, so once an icon is set it stays until another bitmap replaces it.
     */
    public void setIcon(Bitmap bitmap) {
        if(bitmap != null) {
            icon = bitmap;
        }
    }

    /**
     * Values outside 0 to 8 are ignored, and the previous position is kept.
     */
    public void setIconPos(int i) {
        if(i >= 0 && i <= 8) {
            iconPosition = i;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float left = margin, top = margin;
        if(icon != null) {
            // The column is i % 3 and the row is i / 3. For example, with width 300 and icon size
            // 48, case 1 gives left = (300 - 48) / 2 = 126 and top = margin.
            switch (iconPosition) {
                case 0:
                    left = margin;
                    top = margin;
                    break;
                case 1:
                    left = (this.getWidth()-iconSize)/2;
                    top = margin;
                    break;
                case 2:
                    left = this.getWidth()-margin-iconSize;
                    top = margin;
                    break;
                case 3:
                    left = margin;
                    top = (this.getHeight()-iconSize)/2;
                    break;
                case 4:
                    left = (this.getWidth()-iconSize)/2;
                    top = (this.getHeight()-iconSize)/2;
                    break;
                case 5:
                    left = this.getWidth()-iconSize-margin;
                    top = (this.getHeight()-iconSize)/2;
                    break;
                case 6:
                    left = margin;
                    top = this.getHeight()-margin-iconSize;
                    break;
                case 7:
                    left = (this.getWidth()-iconSize)/2;
                    top = this.getHeight()-margin-iconSize;
                    break;
                case 8:
                    left = this.getWidth()-iconSize-margin;
                    top = this.getHeight()-margin-iconSize;
                    break;
            }
            // The icon is always drawn as an iconSize square. With a null source rectangle the
            // whole bitmap is scaled into it.
            iconBounds.set(left, top, left + iconSize, top + iconSize);
            canvas.drawBitmap(icon, null, iconBounds, paint);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // The super call installs a plain color background, which the new GradientDrawable then
        // replaces so the rounded corners survive a color change.
        super.setBackgroundColor(color);
        backgroundDrawable = new GradientDrawable();
        this.setBackground(backgroundDrawable);
        backgroundDrawable.setColor(color);
        backgroundDrawable.setCornerRadius(cornerRadius);
    }

    public float getIconSize() {
        return iconSize;
    }

    /**
     * Returns {0, 0} when no icon is set. The result depends on getWidth and getHeight, so it is
     * only meaningful after layout.
     */
    public int[] getIconPosition() {
        int[] pos = new int[]{0, 0};
        float left = margin, top = margin;
        if(icon != null) {
            switch (iconPosition) {
                case 0:
                    left = margin;
                    top = margin;
                    break;
                case 1:
                    left = (this.getWidth()-iconSize)/2;
                    top = margin;
                    break;
                case 2:
                    left = this.getWidth()-margin-iconSize;
                    top = margin;
                    break;
                case 3:
                    left = margin;
                    top = (this.getHeight()-iconSize)/2;
                    break;
                case 4:
                    left = (this.getWidth()-iconSize)/2;
                    top = (this.getHeight()-iconSize)/2;
                    break;
                case 5:
                    left = this.getWidth()-iconSize-margin;
                    top = (this.getHeight()-iconSize)/2;
                    break;
                case 6:
                    left = margin;
                    top = this.getHeight()-margin-iconSize;
                    break;
                case 7:
                    left = (this.getWidth()-iconSize)/2;
                    top = this.getHeight()-margin-iconSize;
                    break;
                case 8:
                    left = this.getWidth()-iconSize-margin;
                    top = this.getHeight()-margin-iconSize;
                    break;
            }

            // Moves from the icon's top-left corner to its center, then into parent coordinates.
            // For example, margin 20, icon size 48 and getLeft 100 give 20 + 24 + 100 = 144.
            left = left+iconSize/2+getLeft();
            top = top + iconSize/2 + getTop();
            // The int cast truncates any fractional part rather than rounding it.
            pos[0] = (int)left;
            pos[1] = (int)top;
        }
        return pos;
    }
}
