/*
 * Shows a ranked grid of video wallpapers inside the base rank fragment. The adapter is built from
 * the fragment arguments, and its isFree flag chooses which ranking ConfigManager returns. A tap
 * opens material detail only when checkNetwork passes. The adapter's cards show play counts
 * instead of titles.
 */
package com.dalneno.videopaper.wallpaper.video;

import android.content.Context;
import android.os.Bundle;

import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.router.DetailRouter;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.net.ConfigManager;
import com.dalneno.videopaper.wallpaper.WallpaperGridAdapter;
import com.dalneno.videopaper.wallpaper.RankGridFragment;

/**
 * 动态壁纸榜单，三列排列，点击打开视频详情
 */
public class VideoRankFragment extends RankGridFragment<MaterialItem> {

    public static VideoRankFragment newInstance(boolean isFree, int reportId) {
        // withArgs fills in the arguments that createAdapter later reads, including "isFree".
        return withArgs(new VideoRankFragment(), isFree, reportId);
    }

    @Override
    protected EnhanceRecyclerAdapter<MaterialItem> createAdapter(Bundle arguments) {
        // Reads the isFree flag from the arguments, so the fragment must be created through
        // newInstance for this to be set.
        return new RankAdapter(getActivity(), arguments.getBoolean("isFree"));
    }

    @Override
    protected boolean open(MaterialItem item) {
        // Returns false without opening anything when checkNetwork fails.
        if (!checkNetwork()) {
            return false;
        }
        // Passes the whole loaded list, the tapped item and the adapter's current page index, so
        // the detail screen starts at the tapped item within that list.
        DetailRouter.openMaterialDetail(AppContext.getContext(), adapter.getDataList(), item, adapter.getPageIndex(),
                null, null, AnalyticsKeys.SP_VIDEO_WALLPAPER, 20, AnalyticsKeys.DATA_TYPE_PAGED);
        return true;
    }

    @Override
    protected int clickLabel() {
        return R.string.hot_search_dynamic_click_item;
    }

    /**
     * 榜单列表，按名次显示封面和播放数
     */
    static class RankAdapter extends WallpaperGridAdapter<MaterialItem> {

        /**
         * Fixed when the adapter is built. Every page request asks for either the free or the paid
         * ranking.
         */
        private final boolean isFree;

        RankAdapter(Context context, boolean isFree) {
            super(context, true);
            this.isFree = isFree;
        }

        @Override
        protected DataSource<MaterialItem> loadData(Bundle extras) {
            // pageIndex and pageSize are the base adapter's paging fields, read at the moment each
            // page loads.
            return ConfigManager.getVideoRankList(isFree, pageIndex, pageSize);
        }

        @Override
        protected String thumbUrl(MaterialItem item) {
            return item.thumbUrl;
        }

        @Override
        protected CharSequence title(MaterialItem item) {
            // Turns the numeric play count into the card's title text, for example 1520 becomes
            // "1520".
            return String.valueOf(item.playCount);
        }
    }
}
