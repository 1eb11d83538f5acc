// Stand-in for shizhefei ViewPagerIndicator (com.shizhefei:ViewPagerIndicator, not served here): a scroll bar
// painted with a drawable along the bottom of the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrawableBar implements ScrollBar {

    private final Drawable drawable;

    public DrawableBar(Context context, int drawableId) {
        drawable = context.getResources().getDrawable(drawableId);
    }

    @Override
    public void draw(Canvas canvas, int left, int top, int right, int bottom) {
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : bottom - top;
        drawable.setBounds(left, bottom - height, right, bottom);
        drawable.draw(canvas);
    }
}
