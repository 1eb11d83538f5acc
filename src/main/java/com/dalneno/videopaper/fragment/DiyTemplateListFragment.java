package com.dalneno.videopaper.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * DIY模板列表
 */
public class DiyTemplateListFragment extends BaseFragment {

    /**
     * 网格列表的等宽间距：每格左右分摊间距，使各列宽度相同
     */
    public static class EvenItemDecoration extends RecyclerView.ItemDecoration {

        private final int space;
        private final int spanCount;

        public EvenItemDecoration(int space, int spanCount) {
            this.space = space;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position < 0) {
                return;
            }
            int column = position % spanCount;
            outRect.left = space * column / spanCount;
            outRect.right = space - space * (column + 1) / spanCount;
            if (position >= spanCount) {
                outRect.top = space;
            }
        }
    }
}
