/*
 * Button that sets its background to transparent in the constructor, leaving only its text
 * visible.
 */
package com.baidu.passwordlock.widget.material;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Material风格的扁平按钮：无背景的文字按钮
 */
public class ButtonFlat extends Button {

    public ButtonFlat(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
    }
}
