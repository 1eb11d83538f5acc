package com.dalneno.videopaper.personalcenter.wallpaperwindow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.router.DetailRouter;
import com.dalneno.corelib.rv.OnItemClickListener;

import java.util.List;

/**
 * 个人中心, 壁纸橱窗, 视频壁纸Fragment
 */

public class WallpaperWindowVideoFragment extends WallpaperWindowBaseFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, int id) {
                List<MaterialItem> list = ((WallpaperWindowVideoAdapter) adapter).getDataList();
                if (list != null && position < list.size()) {
                    DetailRouter.openMaterialDetail(AppContext.getContext(), list, list.get(position), adapter.getPageIndex(),
                            null, null, AnalyticsKeys.SP_WALLPAPER_WINDOW, 20, AnalyticsKeys.DATA_TYPE_PAGED);
                }
            }
        });
    }

    @Override
    public WallpaperWindowBaseAdapter createAdapter(long uid) {
        return new WallpaperWindowVideoAdapter(getActivity(), uid);
    }
}
