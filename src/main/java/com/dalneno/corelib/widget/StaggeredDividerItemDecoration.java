/*
 * Spaces a RecyclerView staggered grid evenly. Every item gets a bottom gap, and items that are
 * not full span share the outer and between-column gaps so that each column loses the same width.
 */
package com.dalneno.corelib.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 瀑布流间距：两侧与列之间都是同样的间距，每个条目下方留间距；占满整行的条目不留左右间距
 */
public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    /**
     * @param space 间距，单位px
     */
    public StaggeredDividerItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
        // Under any other layout manager only the bottom gap applies, because the span index and
        // span count are not available.
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)
                || !(parent.getLayoutManager() instanceof StaggeredGridLayoutManager)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.isFullSpan()) {
            return;
        }
        int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int spanIndex = params.getSpanIndex();
        // The left and right insets add up to space + space/spanCount for every item. For example,
        // with space 30 and 3 columns, span 0 gets 30/10, span 1 gets 20/20 and span 2 gets 10/30,
        // which leaves 30 px at each edge and between columns.
        outRect.left = space - spanIndex * space / spanCount;
        outRect.right = (spanIndex + 1) * space / spanCount;
    }
}
