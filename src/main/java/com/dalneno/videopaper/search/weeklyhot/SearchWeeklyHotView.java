/*
 * A LinearLayout that inflates the weekly-hot layout and shows its items in a three-column grid.
 * Every constructor funnels into initView, which does all the setup. The rank header click logs an
 * analytics event and opens SearchWeeklyHotActivity. An item click logs an event and opens the
 * detail screen for the tapped item. Setup ends by asking the adapter to refresh with a null
 * argument, so loading starts as soon as the view is built.
 */
package com.dalneno.videopaper.search.weeklyhot;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.corelib.widget.GridItemDecoration;
import com.dalneno.videopaper.R;
import com.dalneno.search.result.FLSearchResultView;
import com.dalneno.videopaper.helper.DownloadSettings;

public class SearchWeeklyHotView extends LinearLayout {

    /**
     * Context given at construction; the click handlers use it for analytics and navigation.
     */
    private Context context;
    private RecyclerView recyclerView;
    private SearchWeeklyHotVideoAdapter adapter;

    public SearchWeeklyHotView(Context context) {
        super(context);
        initView(context);
    }

    public SearchWeeklyHotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchWeeklyHotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with a null parent ignores the root's own layout params, so the view is added
        // with explicit MATCH_PARENT params to make it fill this layout.
        View childView = inflate(context, R.layout.search_weekly_hot_view, null);
        addView(childView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        childView.findViewById(R.id.view_rank_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onEvent(SearchWeeklyHotView.this.context, 11000163,
                        getResources().getString(R.string.search_main_click_view_rank));
                SearchWeeklyHotActivity.start(SearchWeeklyHotView.this.context);
            }
        });

        recyclerView = (RecyclerView) childView.findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        GridItemDecoration itemDecoration = new GridItemDecoration();
        itemDecoration.setSpacing(10, 10, 10, 10);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new SearchWeeklyHotVideoAdapter(context, R.layout.search_weekly_hot_video_item);
        recyclerView.setAdapter(adapter);
        // Nested scrolling is turned off so the grid does not take part in nested scrolling with
        // an enclosing scroll container.
        recyclerView.setNestedScrollingEnabled(false);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, int index, int viewType) {
                // getItem may return null for the index; the check then skips both the analytics
                // event and the navigation.
                MaterialItem item = adapter.getItem(index);
                if (item != null) {
                    Analytics.onEvent(SearchWeeklyHotView.this.context, 11000163,
                            getResources().getString(R.string.search_main_click_hot_video));
                    // The detail screen gets the tapped item's fields, the adapter's full list,
                    // the current search keyword and the search source key.
                    DownloadSettings.startDetail(item.resId, item.videoUrl, item.previewUrl, item.coverUrl, item.name,
                            adapter.getDataList(), item, 1, FLSearchResultView.searchKeyword, AnalyticsKeys.SEARCH_SOURCE);
                }
            }
        });

        adapter.refresh(null);
    }
}
