/*
 * ViewPager whose height the owner sets directly, hiding it when there is nothing to show.
 */
package com.baidu.screenlock.core.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 列表头部的Banner翻页，高度由列表头部决定
 */
public class MyPhoneLazyViewPager extends ViewPager {

    public MyPhoneLazyViewPager(Context context) {
        super(context);
    }

    public MyPhoneLazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置子视图（Banner）的高度，0为不显示
     */
    public void setChildViewData(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Without existing layout params, new ones are made with MATCH_PARENT width and the given
        // height.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        setLayoutParams(lp);
        // A height of 0 or below hides the pager with GONE so it takes no space. Negative layout
        // values such as MATCH_PARENT (-1) therefore hide it too.
        setVisibility(height > 0 ? VISIBLE : GONE);
    }
}
