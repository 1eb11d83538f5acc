/*
 * Text view for clock effects that keeps the time centered on a single line.
 */
package com.dalneno.foregroundpaper.mainbundle.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 时钟效果的文字
 */
public class FPClockTextView extends TextView {

    public FPClockTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
    }
}
