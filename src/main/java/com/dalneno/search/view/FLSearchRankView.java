/*
 * Hosts the search page's rank grid. init inflates the layout, sets a three-column vertical grid
 * with spacing around each cell, attaches FLSearchRankAdapter and then starts its load. A tap
 * looks up the item by position and records an analytics event whose label names the rank kind. It
 * then opens the matching rank list activity in the app's own package. The type codes here are the
 * same ones the adapter uses for titles, so a cell's title matches its target.
 */
package com.dalneno.search.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.widget.GridItemDecoration;
import com.dalneno.search.R;

/**
 * 搜索首页排行榜view
 */
public class FLSearchRankView extends LinearLayout {
    private RecyclerView recyclerView;
    private FLSearchRankAdapter rankAdapter;
    private Context context;

    public FLSearchRankView(Context context) {
        super(context);
        init(context);
    }

    public FLSearchRankView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FLSearchRankView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated without a root and then added with MATCH_PARENT on both sides.
        View view = inflate(context, R.layout.fl_search_rank_view, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Three columns, and the adapter shows at most three items, so the grid fills a single
        // row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);

        GridItemDecoration decoration = new GridItemDecoration();
        decoration.setSpacing(10, 10, 10, 10);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(decoration);
        rankAdapter = new FLSearchRankAdapter(this.context, R.layout.fl_search_rank_item);
        recyclerView.setAdapter(rankAdapter);
        // Turned off so the grid does not take part in nested scrolling with a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        rankAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, int position, int itemViewType) {
                // A null item skips the tap entirely.
                RankItem data = rankAdapter.getItem(position);
                // jump to the rank list
                if (data != null) {
                    Intent intent = new Intent();
                    if (data.type == 4) {
                        // Event id 11000163 is the one the hot-word change button also sends; only
                        // the label string tells the events apart.
                        Analytics.onEvent(FLSearchRankView.this.context, 11000163,
                                FLSearchRankView.this.context.getResources().getString(R.string.search_main_click_static_wallpaper_rank));
                        intent.setClassName(AppContext.getContext().getPackageName(),
                                "com.dalneno.videopaper.wallpaper.staticpaper.StaticRankListActivity");
                    } else if (data.type == 71 || data.type == 71001) {
                        Analytics.onEvent(FLSearchRankView.this.context, 11000163,
                                FLSearchRankView.this.context.getResources().getString(R.string.search_main_click_video_rank));
                        intent.setClassName(AppContext.getContext().getPackageName(),
                                "com.dalneno.videopaper.wallpaper.video.VideoRankListActivity");
                    } else if (data.type == 80026) {
                        Analytics.onEvent(FLSearchRankView.this.context, 11000163,
                                FLSearchRankView.this.context.getResources().getString(R.string.search_main_click_qq_wechat_rank));
                        intent.setClassName(AppContext.getContext().getPackageName(),
                                "com.dalneno.videopaper.wallpaper.qqwechat.QQWechatRankListActivity");
                    }
                    // A type outside the three branches leaves the intent with no class set before
                    // it is passed on.
                    IntentUtils.startActivity(AppContext.getContext(), intent);
                }
            }
        });

        // 加数据
        rankAdapter.refresh(null);

    }
}
