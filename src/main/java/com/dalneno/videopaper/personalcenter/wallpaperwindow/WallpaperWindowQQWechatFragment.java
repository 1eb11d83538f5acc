/*
 * Shortcut-wallpaper tab of the wallpaper window. It plugs WallpaperWindowQQWechatAdapter into the
 * base list and opens the multi-item detail screen when an item is tapped. The click passes along
 * the loaded list and paging position, so the detail screen starts from the same items.
 */
package com.dalneno.videopaper.personalcenter.wallpaperwindow;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.bean.WallpaperQQWechatBean;
import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.search.result.FLSearchResultView;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.wallpaper.qqwechat.QQWechatWallpaperMultiDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心, 壁纸橱窗, 快捷方式壁纸Fragment
 */

public class WallpaperWindowQQWechatFragment extends WallpaperWindowBaseFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs after the base onCreateView, so adapter has already been created and the cast below
        // matches createAdapter.
        super.onViewCreated(view, savedInstanceState);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, int id) {
                List<WallpaperQQWechatBean> list = ((WallpaperWindowQQWechatAdapter) adapter).getDataList();
                // Guards taps that arrive after the list has changed; an out-of-range position
                // does nothing and logs no event.
                if (list != null && position < list.size()) {
                    Analytics.onEvent(AppContext.getContext(), 32400002, AppContext.getContext().getResources().getString(R.string.wallpaper_window_qq_wechat_click));
                    WallpaperQQWechatBean item = list.get(position);
                    Intent intent = new Intent(AppContext.getContext(), QQWechatWallpaperMultiDetailActivity.class);
                    intent.putExtra("resId", item.resId);
                    // Page index and hasNext (the inverse of isLastPage) describe how far the list
                    // has been paged.
                    intent.putExtra("pageIndex", WallpaperWindowQQWechatFragment.this.adapter.getPageIndex());
                    intent.putExtra("hasNext", !WallpaperWindowQQWechatFragment.this.adapter.isLastPage());
                    // add list for detail show
                    intent.putParcelableArrayListExtra("initList", (ArrayList) list);
                    intent.putExtra("fromSp", AnalyticsKeys.SP_WALLPAPER_WINDOW);
                    // extraId takes the current value of the static searchKeyword field in
                    // FLSearchResultView.
                    intent.putExtra("extraId", FLSearchResultView.searchKeyword);
                    IntentUtils.startActivity(AppContext.getContext(), intent);
                }
            }
        });
    }

    @Override
    public WallpaperWindowBaseAdapter createAdapter(long uid) {
        // Called from the base setup during onCreateView, with the uid read from the arguments.
        return new WallpaperWindowQQWechatAdapter(getActivity(), uid);
    }
}
