/*
 * Builds a guide overlay with one tip image pinned to the right edge and vertically centred. It
 * uses a transparent background in place of the parent's dimmed one, and keeps the parent's
 * one-time touch handling unchanged.
 */
package com.baidu.passwordlock.view.guide;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;

import cn.com.nd.wallpaper.R;

import com.nd.hilauncherdev.kitset.util.LockScreenUtil;
import com.nineoldandroids.animation.ValueAnimator;

public class AnimSlideToRightView extends BaseSlideToView {

    private boolean isStartAnim = false;
    private ValueAnimator animator3;
    private final ImageView mImageView;

    public AnimSlideToRightView(Context context) {
        super(context);

        // Replaces the semi-transparent black set in the parent constructor, so the screen behind
        // the tip stays fully visible.
        setBackgroundColor(0x0);

        mImageView = new ImageView(context);
        mImageView.setImageResource(R.drawable.lock_m_zns_guide_slide_to_right_tip);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        LayoutParams imageViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageViewLp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        // Keeps the tip 15 dp in from the right edge, converted to pixels for the current screen
        // density.
        imageViewLp.rightMargin = LockScreenUtil.dip2px(context, 15.0F);
        addView(mImageView, imageViewLp);
    }

    @Override
    protected void onTouchDown() {
        super.onTouchDown();
    }

}
