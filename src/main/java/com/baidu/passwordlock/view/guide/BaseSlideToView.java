/*
 * Provides a dimmed overlay that reacts only to its first touch-down by notifying an optional
 * callback and, if enabled, hiding itself. The event still goes on to the normal FrameLayout
 * handling, and both setters should be called before that first touch.
 */
package com.baidu.passwordlock.view.guide;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class BaseSlideToView extends FrameLayout {

    private GuideSlideToInterface mSlideToCallback;

    /**
     * Set on the first ACTION_DOWN and never cleared, so later touches on the same instance never
     * repeat onTouchDown.
     */
    private boolean isResponed = false;

    public BaseSlideToView(Context context) {
        super(context);

        // Black at alpha 150 of 255 is about 59 percent opaque, leaving content behind it partly
        // visible.
        setBackgroundColor(Color.parseColor("#000000"));
        getBackground().setAlpha(150);
        getBackground().invalidateSelf();
    }

    private boolean isAutoInvisiable = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isResponed) {
                    onTouchDown();
                    isResponed = true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    protected void onTouchDown() {
        if (mSlideToCallback != null) {
            mSlideToCallback.onTouchDown();
        }
        // Hiding uses INVISIBLE rather than GONE, so the overlay keeps its place in the layout.
        if (isAutoInvisiable) {
            this.setVisibility(View.INVISIBLE);
        }
    }

    public BaseSlideToView setAutoInvisiable(boolean isAutoInvisiable) {
        this.isAutoInvisiable = isAutoInvisiable;
        return this;
    }

    public void setOnTouchDownCallback(GuideSlideToInterface callback) {
        mSlideToCallback = callback;
    }
}
