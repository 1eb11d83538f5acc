/*
 * Weekly-ranking grid on top of RankGridFragment. It supplies a SearchWeeklyHotVideoAdapter with
 * the rank grid item layout, opens the material detail on a click, and provides the click label
 * string.
 */
package com.dalneno.videopaper.search.weeklyhot;

import android.os.Bundle;

import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.router.DetailRouter;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.wallpaper.RankGridFragment;

/**
 * 动态壁纸周榜，三列排列，点击打开视频详情
 */
public class SearchWeeklyHotFragment extends RankGridFragment<MaterialItem> {

    /**
     * reportId is kept in the arguments bundle, which setArguments preserves when the fragment is
     * recreated.
     */
    public static SearchWeeklyHotFragment newInstance(int reportId) {
        SearchWeeklyHotFragment fragment = new SearchWeeklyHotFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("reportId", reportId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected EnhanceRecyclerAdapter<MaterialItem> createAdapter(Bundle arguments) {
        return new SearchWeeklyHotVideoAdapter(getActivity(), R.layout.wallpaper_rank_grid_item);
    }

    @Override
    protected boolean open(MaterialItem item) {
        // The whole loaded list, the tapped item and the adapter's page index go to DetailRouter,
        // so the detail screen starts from the same page as the ranking.
        DetailRouter.openMaterialDetail(AppContext.getContext(), adapter.getDataList(), item, adapter.getPageIndex(),
                null, null, AnalyticsKeys.SEARCH_SOURCE, 20, AnalyticsKeys.DATA_TYPE_PAGED);
        return true;
    }

    @Override
    protected int clickLabel() {
        return R.string.hot_search_video_weekly_click_item;
    }
}
