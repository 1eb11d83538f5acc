/*
 * Grid layout manager whose layout pass swallows index-out-of-range errors, so a data change
 * during layout skips that pass instead of crashing.
 */
package com.dalneno.corelib.rv.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 表格布局：数据在布局过程中被替换导致RecyclerView越界时，忽略本次布局而不崩溃
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught and printed; any other failure still
        // propagates.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
