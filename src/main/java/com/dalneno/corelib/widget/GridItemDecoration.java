/*
 * Item decoration that gives every item half of each configured dp spacing on each side, converted
 * with the screen density. When includeEdge is set, it also gives the RecyclerView padding of the
 * same halves.
 */
package com.dalneno.corelib.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表条目间距：每个条目四边各留设定间距的一半，相邻条目之间正好是完整的间距；
 * 包含边缘时列表再留出另一半作内边距，使最外侧也是完整的间距
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int left;
    private int top;
    private int right;
    private int bottom;
    private boolean includeEdge;

    /**
     * 设置四边间距，单位dp，不含边缘
     */
    public void setSpacing(int left, int top, int right, int bottom) {
        setSpacing(left, top, right, bottom, false);
    }

    /**
     * 设置四边间距，单位dp
     *
     * @param includeEdge 列表最外侧是否也留完整的间距
     */
    public void setSpacing(int left, int top, int right, int bottom, boolean includeEdge) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float density = view.getResources().getDisplayMetrics().density;
        // Left 10dp at density 3 gives round(15.0) = 15 px, so two neighbors sit 30 px, or 10dp,
        // apart.
        outRect.set(Math.round(left * density / 2), Math.round(top * density / 2),
                Math.round(right * density / 2), Math.round(bottom * density / 2));
        // Padding is compared first so it is set only when it differs, not again for every item.
        // clipToPadding false lets items scroll through the padding area.
        if (includeEdge && (parent.getPaddingLeft() != outRect.left || parent.getPaddingTop() != outRect.top
                || parent.getPaddingRight() != outRect.right || parent.getPaddingBottom() != outRect.bottom)) {
            parent.setClipToPadding(false);
            parent.setPadding(outRect.left, outRect.top, outRect.right, outRect.bottom);
        }
    }
}
