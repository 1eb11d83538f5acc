/*
 * Draws the slice of a full-screen source bitmap that lies under this view's position on screen,
 * then paints an optional foreground color over it. getSourceRect takes the view's on-screen
 * rectangle, clips it to the screen and scales it into bitmap pixels. The scale is bitmap size
 * over screen size, with the screen height including the navigation bar. drawBitmap clips the
 * view's own drawing rectangle by its screen offset and stretches the source slice into it. Both
 * clip through resetDrawingRect.
 */
package com.baidu.screenlock.core.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.passwordlock.util.SystemBarTintManager;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;

/**
 * 按控件在屏幕上的位置截取源图片对应区域进行绘制的控件
 *
 */
public class LocalBlurImage extends View {
    /**
     * Full-screen source image. When it is null, only the foreground is drawn.
     */
    Bitmap mBitmap;
    /**
     * ARGB overlay color. A value of 0 skips the overlay.
     */
    int mForeground = 0;
    public LocalBlurImage(Context context) {
        this(context, null);
    }

    public LocalBlurImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        initBitmap();
    }

    private void initBitmap() {
    }

    public void setForegroundColor(int color){
        this.mForeground = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBitmap(canvas);
        // The foreground is drawn after the bitmap so it tints it.
        drawForeground(canvas);
    }

    private void drawBitmap(Canvas canvas) {
        if(canvas == null || mBitmap == null) return;
        Rect sourceRect = getSourceRect(mBitmap);
        if(sourceRect != null) {
            Rect desRect = new Rect();
            // Destination in the view's own coordinates. The next step clips it by the screen
            // offset so it lines up with the clipped source slice.
            getDrawingRect(desRect);
            int[] loc = new int[2];
            getLocationOnScreen(loc);
            resetDrawingRect(desRect,loc);
            canvas.drawBitmap(mBitmap, sourceRect, desRect, null);
        }

    }

    private void drawForeground(Canvas canvas) {
        if(mForeground != 0) {
            canvas.drawColor(mForeground);
        }
    }

    public void setSourceImage(Bitmap bitmap) {
        this.mBitmap = bitmap;
        postInvalidate();
    }

    /**
     * Clips rect, which lies at screen offset loc, to the screen. With loc x = -50 and left 0,
     * left becomes 50, dropping the part off the screen's left edge. With a screen width of 1080,
     * loc x 900 and right 300, right becomes 180. With no loc, the offset is 0 and rect is clipped
     * as plain screen coordinates. If the offset or the rect's top-left is past the right or
     * bottom edge, rect stays unchanged.
     */
    private void resetDrawingRect(Rect rect, int...loc) {
        int location_x = 0;
        int location_y = 0;
        if(loc != null) {
            if(loc.length > 0) {
                location_x = loc[0];
            }
            if(loc.length > 1) {
                location_y = loc[1];
            }
        }
        // Height includes the navigation bar height, which matches the size getSourceRect scales
        // from.
        int maxWidth = LockScreenUtil.getCurrentScreenWidth(getContext());
        int maxHeight = LockScreenUtil.getCurrentScreenHeight(getContext())
                + SystemBarTintManager.SystemBarConfig.getNavigationBarHeight(getContext());

        if(location_x <= maxWidth && location_y <= maxHeight && rect.top + location_y <= maxHeight
                && rect.left + location_x <= maxWidth) {
            //修正超出屏幕尺寸的边界
            if(rect.left + location_x < 0) {
                if(location_x > 0) {
                    rect.left = 0;
                } else {
                    rect.left = Math.abs(location_x);
                }
            }

            if(rect.top + location_y < 0) {
                if(location_y > 0) {
                    rect.top = 0;
                } else {
                    rect.top = Math.abs(location_y);
                }
            }

            if(rect.right + location_x > maxWidth) {
                rect.right = Math.abs(maxWidth - location_x);
            }

            if(rect.bottom + location_y > maxHeight) {
                rect.bottom = Math.abs(maxHeight - location_y);
            }
        }
    }
    private Rect getSourceRect(Bitmap bitmap) {
        if(bitmap == null) return null;
        int width = LockScreenUtil.getCurrentScreenWidth(getContext());
        int height = LockScreenUtil.getCurrentScreenHeight(getContext())
                + SystemBarTintManager.SystemBarConfig.getNavigationBarHeight(getContext());
        // Scale from screen pixels to bitmap pixels. For example, a 540x960 bitmap on a screen
        // 1080 wide and 1920 tall (bar included) gives 0.5 on both axes.
        double xScale = bitmap.getWidth() * 1.0 / width;
        double yScale = bitmap.getHeight() * 1.0 / height;

        int[] loc = new int[2];
        getLocationOnScreen(loc);
        Rect tempRect = new Rect();
        tempRect.left = loc[0];
        tempRect.top = loc[1];
        tempRect.right = tempRect.left + getWidth();
        tempRect.bottom = tempRect.top + getHeight();
        // No offset is passed, so the rect is clipped as plain screen coordinates.
        resetDrawingRect(tempRect);

        Rect result = null;
        if(tempRect != null) {
            result = new Rect();
            // Continuing the example, a view at (100,200) sized 300x400 maps to the source
            // rectangle (50,100)-(200,300). The int casts truncate.
            result.left = (int)(tempRect.left * xScale);
            result.top = (int)(tempRect.top * yScale);
            result.right = (int)(tempRect.right * xScale);
            result.bottom = (int)(tempRect.bottom * yScale);
        }
        return result;
    }
}
