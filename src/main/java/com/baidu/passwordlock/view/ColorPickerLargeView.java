/*
 * Combines a grid of preset colors with a draggable color bar, tints a background image with the
 * color being picked, and passes that color on to one outside listener. Grid taps and bar releases
 * both go through onColorSelected, and bar drags go through onColorChange. Each of these two
 * stores the color in curColor, picks a title color, applies the color filter to the background
 * and then calls the outside listener.
 */
package com.baidu.passwordlock.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.nd.wallpaper.R;

public class ColorPickerLargeView extends FrameLayout {

    private Context context;

    private ColorPickerView horizentalColorPickerView;

    private GridView gvColorPicker;

    /**
     * Last color applied. It starts at 0, so calling setCurColor(0) on a fresh view changes
     * nothing.
     */
    private int curColor;

    private ColorPickerView.OnColorChangeListener colorChangeListener;

    private TextView tvTitle;

    private ImageView ivBg;

    public ColorPickerLargeView(Context context) {
        this(context, null);
    }

    public ColorPickerLargeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerLargeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View.inflate(context, R.layout.lock_l_bd_l_view_color_picker_large, this);
        initView();
    }

    private void initView() {
        horizentalColorPickerView = (ColorPickerView) findViewById(R.id.bd_l_color_picker_large_bottom);
        gvColorPicker = (GridView) findViewById(R.id.bd_l_color_picker_large_top);
        gvColorPicker.setOnItemClickListener(mColorPickerClickListener);
        horizentalColorPickerView.setOnColorChangeListener(mColorChangeListener);
        tvTitle = (TextView) findViewById(R.id.bd_l_color_pikcer_large_title);
        ivBg = (ImageView) findViewById(R.id.bd_l_color_pikcer_large_bg);
        // Draws the background at alpha 160 out of 255, so it stays partly transparent under the
        // tint.
        ivBg.setAlpha(160);
    }

    AdapterView.OnItemClickListener mColorPickerClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
            // The grid's adapter must hold Integer color values, or this cast throws. The bar's
            // swatch is set here because a grid tap never passes through the bar.
            Integer color = (Integer) adapterView.getItemAtPosition(pos);
            horizentalColorPickerView.setPreviewColor(color);
            onColorSelected(color);
        }
    };

    private ColorPickerView.OnColorChangeListener mColorChangeListener = new ColorPickerView.OnColorChangeListener() {
        @Override
        public void onStartSelect(int color) {
        }

        @Override
        public void onChanging(int color) {
            onColorChange(color);
        }

        @Override
        public void onSelected(int color) {
            onColorSelected(color);
        }
    };

    /**
     * Does nothing when the color equals the stored one. Unlike the two pick paths, it leaves the
     * title color alone and does not call the outside listener.
     */
    public void setCurColor(int curColor) {
        if (curColor != this.curColor) {
            ivBg.setColorFilter(curColor);
            horizentalColorPickerView.setPreviewColor(curColor);
            this.curColor = curColor;
            resetCurSelect();
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void resetCurSelect() {

    }

    private void onColorChange(int color) {
        curColor = color;
        // Only exact opaque white (0xFFFFFFFF) turns the title black; a near-white such as
        // 0xFFFEFEFE still gets white text.
        if (color == Color.WHITE) {
            // 如果是白色的颜色换成黑色
            setTitleColor(Color.BLACK);
        } else {
            setTitleColor(Color.WHITE);
        }

        // setColorFilter with a plain int tints in SRC_ATOP mode, so the image keeps its shape and
        // alpha while taking on the color.
        ivBg.setColorFilter(color);
        if (colorChangeListener != null) {
            colorChangeListener.onChanging(color);
        }
    }

    /**
     * Same steps as onColorChange, but it ends with onSelected so the outside listener learns the
     * pick is final.
     */
    private void onColorSelected(int color) {
        curColor = color;
        if (color == Color.WHITE) {
            setTitleColor(Color.BLACK);
        } else {
            setTitleColor(Color.WHITE);
        }

        ivBg.setColorFilter(color);
        if (colorChangeListener != null) {
            colorChangeListener.onSelected(color);
        }
    }

    /**
     * Only one listener is kept; setting another replaces it.
     */
    public void setOnColorChangeListener(ColorPickerView.OnColorChangeListener colorChangeListener) {
        this.colorChangeListener = colorChangeListener;
    }
}
