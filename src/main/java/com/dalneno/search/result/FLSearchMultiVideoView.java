/*
 * Two-column vertical grid that shows video result cards through FLSearchMultiVideoAdapter. All
 * three constructors build the same view tree through initView. setData hands the list to the
 * adapter on a posted task.
 */
package com.dalneno.search.result;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.widget.GridItemDecoration;
import com.dalneno.search.R;

import java.util.List;

public class FLSearchMultiVideoView extends LinearLayout {
    private RecyclerView recyclerView;
    private FLSearchMultiVideoAdapter adapter;

    public FLSearchMultiVideoView(Context context) {
        super(context);
        initView(context);
    }

    public FLSearchMultiVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FLSearchMultiVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates without attaching, then adds the root to this layout explicitly with
        // match-parent params.
        View rootView = inflate(context, R.layout.fl_search_multi_video_view, null);
        this.addView(rootView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Two columns, laid out vertically and not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        GridItemDecoration gridItemDecoration = new GridItemDecoration();
        // Applies the same spacing on all four sides of each grid cell.
        gridItemDecoration.setSpacing(8, 8, 8, 8);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(gridItemDecoration);
        adapter = new FLSearchMultiVideoAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Nested scrolling is off, so the grid does not run its own nested scroll inside an
        // enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * The adapter's list is replaced and the notify is sent together in one posted task, so
     * the adapter never holds data the RecyclerView has not been told about.
     */
    public void setData(final List<MaterialItem> items) {
        AppContext.post(new Runnable() {
            @Override
            public void run() {
                // setItems copies whatever the list holds when this task runs, not when setData
                // was called.
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        });
    }

}
