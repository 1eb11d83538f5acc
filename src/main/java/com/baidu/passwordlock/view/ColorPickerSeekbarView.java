/*
 * Draws a horizontal bar split into 27 equal color segments taken from a resource array, and maps
 * a horizontal touch position to one of those colors. The parent view feeds touches in through
 * handleDown, handleMove and handleUp. Each one looks up the color under x, paints it into a
 * floating preview popup above the bar and reports it to the listener, always sending onChanging
 * before onStartSelect or onSelected. The popup and the segment width are set up in the first
 * onMeasure, so a measure pass must happen before any touch call.
 */
package com.baidu.passwordlock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.com.nd.wallpaper.R;

import java.util.Random;

/**
 * 颜色选择横向seekbar
 */
public class ColorPickerSeekbarView extends View {

    /**
     * Number of palette entries drawn and picked from. The color array should hold at least this
     * many; any missing index reads as white.
     */
    public static final int LENGTH_COLOR = 27;

    /**
     * Bar thickness in pixels from the ColorPickerHeight attribute. It is 0 when unset, and then
     * nothing visible is drawn.
     */
    private int height;

    private Paint barPaint = new Paint();

    private RectF barRectF = new RectF();

    private int width;

    /**
     * Width of one segment, width / 27 rounded down. The leftover pixels on the right stay
     * unpainted; for example, width 550 gives 20 and leaves 10 px.
     */
    private int elementWidth;

    private Context context;

    private boolean isFirstMeasure = true;

    private PopupWindow previewWindow;

    private ColorPickerView.OnColorChangeListener colorChangeListener;

    private View previewView;

    private int previewHeight;

    /**
     * Palette read once at construction and kept for the view's lifetime, because both drawing and
     * picking read from it.
     */
    private TypedArray colorTypedArray;

    public ColorPickerSeekbarView(Context context) {
        this(context, null);
    }

    public ColorPickerSeekbarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerSeekbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        colorTypedArray = getContext()
                .getResources().obtainTypedArray(R.array.bd_l_color_selects);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                .ColorPicker);
        height = (int) typedArray.getDimension(R.styleable.ColorPicker_ColorPickerHeight,
                0);
        typedArray.recycle();

        barPaint.setAntiAlias(true);
        barRectF.top = 0;
        barRectF.bottom = height;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBg(canvas);
    }

    /**
     * Creates a new Random on each call and returns a uniformly chosen palette color, index 0 to
     * 26.
     */
    public int nextColor() {
        Random random = new Random();
        int index = random.nextInt(LENGTH_COLOR);
        return colorTypedArray.getColor(index, Color.WHITE);
    }

    private void drawBg(Canvas canvas) {
        for (int i = 0; i < LENGTH_COLOR; i++) {
            int color = colorTypedArray.getColor(i, Color.WHITE);
            barPaint.setColor(color);
            // With height 10 and elementWidth 20, the first segment is a rounded cap over 0..10
            // plus a rectangle from 4 to 20. The rectangle starts one pixel before the cap's
            // middle so no seam shows between them.
            if (i == 0) {
                barRectF.left = 0;
                barRectF.right = height;
                canvas.drawRoundRect(barRectF, height, height, barPaint);
                canvas.drawRect(height / 2 - 1, 0, elementWidth * (i + 1), height, barPaint);
            } else if (i == LENGTH_COLOR - 1) {
                // For the last segment (i = 26), with the same sizes, the cap covers 530..540 and
                // the rectangle 520..536, overlapping the cap by one pixel past its middle.
                barRectF.left = elementWidth * (i + 1) - height;
                barRectF.right = elementWidth * (i + 1);
                canvas.drawRect(elementWidth * i, 0, barRectF.left + height / 2 + 1, height,
                        barPaint);
                canvas.drawRoundRect(barRectF, height, height, barPaint);
            } else {
                canvas.drawRect(elementWidth * i, 0, elementWidth * (i + 1), height, barPaint);
            }
        }
    }

    /**
     * previewWindow is null until onMeasure has run, so this must not be called before the first
     * measure.
     */
    public void handleDown(int x) {
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        // Puts the popup's left edge at the touch x in screen coordinates and its bottom three bar
        // heights above the bar's top. With the bar top at 500, a 60 px popup and height 10, the
        // popup top lands at 410.
        previewWindow.showAtLocation(
                this,
                Gravity.NO_GRAVITY,
                location[0] + x,
                location[1] - previewWindow.getHeight() - 3 * height
        );
        int color = updatePreviewColor(x);
        if (colorChangeListener != null) {
            colorChangeListener.onStartSelect(color);
        }

        invalidate();
    }

    /**
     * Closes the popup first; the final onSelected follows an onChanging for the same color.
     */
    public void handleUp(int x) {
        previewWindow.dismiss();
        int color = updatePreviewColor(x);
        if (colorChangeListener != null) {
            colorChangeListener.onSelected(color);
        }

        invalidate();
    }

    public void handleMove(int x) {
        // When the popup is not showing, for example after handleUp, the move is ignored, but the
        // bar is still redrawn.
        if (previewWindow.isShowing()) {
            updatePreviewColor(x);

            int[] location = new int[2];
            this.getLocationOnScreen(location);
            // -1 keeps the current popup size
            previewWindow.update(
                    location[0] + x,
                    location[1] - previewWindow.getHeight() - 3 * height,
                    -1,
                    -1
            );
        }

        invalidate();
    }

    /**
     * Maps x to a palette index clamped to 0..26 and notifies onChanging. With elementWidth 20,
     * x=45 gives 45/20 = 2.
     */
    private int updatePreviewColor(int x) {
        // The preview's background must be a GradientDrawable, such as a shape drawable, or this
        // cast throws.
        GradientDrawable gradientDrawable = (GradientDrawable) previewView.getBackground();
        // Integer division truncates toward zero. With elementWidth 20, x from -19 to 19 gives
        // index 0 directly, and only x of -20 or less needs the lower clamp. A width under 27 px
        // makes elementWidth 0, and this division then throws.
        int index = x / elementWidth;
        if (index >= LENGTH_COLOR)
            index = LENGTH_COLOR - 1;
        else if (index < 0)
            index = 0;

        int color = colorTypedArray.getColor(index, Color.WHITE);
        gradientDrawable.setColor(color);
        previewView.setBackgroundDrawable(gradientDrawable);

        if (colorChangeListener != null) {
            colorChangeListener.onChanging(color);
        }
        return color;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        elementWidth = width / LENGTH_COLOR;
        // Builds the popup only once, although onMeasure can run many times. Its square size of
        // three segments is fixed from the first measured width.
        if (isFirstMeasure) {
            View previewLayout = View.inflate(context,
                    R.layout.lock_l_bd_l_view_seekbar_color_preview, null);
            previewView = previewLayout.findViewById(R.id.bd_l_color_preview);
            previewHeight = elementWidth * 3;
            previewWindow = new PopupWindow(previewLayout, previewHeight, previewHeight);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) previewView.getLayoutParams();
            // Insets the swatch by leftMargin on both sides; elementWidth 20 and margin 5 give a
            // 50 px swatch in a 60 px popup. The swatch's parent in that layout must be a
            // RelativeLayout.
            layoutParams.width = elementWidth * 3 - layoutParams.leftMargin * 2;
            previewView.setLayoutParams(layoutParams);
            isFirstMeasure = false;
        }
    }

    public void setColorChangeListener(ColorPickerView.OnColorChangeListener colorChangeListener) {
        this.colorChangeListener = colorChangeListener;
    }
}
