/*
 * Video-wallpaper tab of the wallpaper window. It creates the video adapter and, on a tap, routes
 * to the material detail with the loaded list, the tapped item and the adapter's current page
 * index.
 */
package com.dalneno.videopaper.personalcenter.wallpaperwindow;

import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.router.DetailRouter;

import java.util.List;

/**
 * 个人中心, 壁纸橱窗, 视频壁纸Fragment
 */

public class WallpaperWindowVideoFragment extends WallpaperWindowDetailFragment<MaterialItem> {

    @Override
    protected void open(List<MaterialItem> list, int position) {
        DetailRouter.openMaterialDetail(AppContext.getContext(), list, list.get(position), adapter.getPageIndex(),
                null, null, AnalyticsKeys.SP_WALLPAPER_WINDOW, 20, AnalyticsKeys.DATA_TYPE_PAGED);
    }

    @Override
    public WallpaperWindowBaseAdapter createAdapter(long uid) {
        return new WallpaperWindowVideoAdapter(getActivity(), uid);
    }
}
