/*
 * Draws a centered row of dots, one per page, with the selected dot fully opaque and the others at
 * 0.32 alpha. setCount stores the count and selection and queues a rebuild of the dots.
 * setCurrentPosition only re-tints the dots already built, held in mPointViews, and leaves the
 * children as they are.
 */
package com.baidu.screenlock.core.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.nd.wallpaper.R;

import com.nd.hilauncherdev.kitset.util.LockScreenUtil;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

/**
 * 简单翻页指示器
 *
 */
public class CommonPageControlView extends LinearLayout {
    /**
     * Number of dots to build. The posted rebuild reads it when it runs, not when setCount is
     * called.
     */
    int mCount = 0;
    /**
     * Index of the opaque dot. A value outside 0 to mCount-1 matches no dot, so every dot is
     * dimmed.
     */
    int mSelectedPosition = 0;

    public CommonPageControlView(Context context) {
        this(context, null);
    }

    public CommonPageControlView(Context context, AttributeSet set) {
        super(context, set);
        init();
    }

    private void init() {
        initView();
    }
    private void initView() {
        setGravity(Gravity.CENTER);
    }
    /**
     * Dots in the order they were added, kept so setCurrentPosition can re-tint them without
     * walking the children.
     */
    ArrayList<View> mPointViews = new ArrayList<View>();
    public void setCount(int count, int position) {
        this.mCount = count;
        this.mSelectedPosition = position;
        resetChildView();
    }

    private void resetChildView() {
        // With a count of 0 or 1 no dots are built, and any dots already present are removed.
            // The rebuild runs later on the UI thread, so mPointViews stays stale until then. The
            // run reads mSelectedPosition at that moment, so a later setCurrentPosition is still
            // honoured.
            post(new Runnable() {

                @Override
                public void run() {
                    if(getChildCount() > 0) {
                        removeAllViews();
                    }
                    mPointViews.clear();

                    // Each dot takes its alpha from the selection that is current when the
                    // runnable runs.
                    for(int i = 0; mCount > 1 && i < mCount; i++) {
                        View v = getView(i);
                        if(i == mSelectedPosition){
                            ViewHelper.setAlpha(v, 1.0f);
                        } else{
                            ViewHelper.setAlpha(v, 0.32f);
                        }
                        mPointViews.add(v);
                        addView(v);
                    }
                }
            });
    }

    /**
     * Only alpha changes here. An index past the built dots dims them all, e.g. position 5 with 3
     * dots.
     */
    public void setCurrentPosition(int position) {
        this.mSelectedPosition = position;
        for(int i = 0; i < mPointViews.size(); i++) {
            View v = mPointViews.get(i);
            if(i == mSelectedPosition){
                ViewHelper.setAlpha(v, 1.0f);
            } else{
                ViewHelper.setAlpha(v, 0.32f);
            }
        }
    }

    /**
     * Builds one 8dp square dot, converted to pixels through dip2px. Every dot but the first gets
     * a 16dp left margin, so 3 dots span 3*8 + 2*16 = 56dp.
     */
    private View getView(int position) {
        ImageView view = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LockScreenUtil.dip2px(getContext(),8), LockScreenUtil.dip2px(getContext(), 8));
        if(position != 0){
            params.setMargins(LockScreenUtil.dip2px(getContext(), 16), 0, 0, 0);
        }
        view.setLayoutParams(params);
        view.setBackgroundResource(R.drawable.lock_d_common_page_control_point);
        return view;
    }
}
