/*
 * Gives each grid item left, right and top offsets so neighbors sit 10dp apart with no outer
 * margin. The column is position modulo spanCount, so every item counts as one span.
 */
package com.dalneno.corelib.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 表格等间距：列与列、行与行之间留10dp，最外侧不留，各列宽度相同
 */
public class CustomGridItemDecoration extends RecyclerView.ItemDecoration {

    private static final int SPACING_DP = 10;

    private final int spanCount;

    public CustomGridItemDecoration(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spacing = Math.round(SPACING_DP * view.getResources().getDisplayMetrics().density);
        int position = parent.getChildAdapterPosition(view);
        // A view without an adapter position keeps zero offsets.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // Left grows and right shrinks across columns, so each adjacent pair sums to spacing. With
        // spacing 20 and 3 columns, the columns get 0/14, 6/7 and 13/0, giving 14+6 = 20 and 7+13
        // = 20.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        outRect.top = position >= spanCount ? spacing : 0;
    }
}
