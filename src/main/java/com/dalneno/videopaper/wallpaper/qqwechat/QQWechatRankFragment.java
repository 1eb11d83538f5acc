/*
 * QQ/WeChat wallpaper ranking tab built on RankGridFragment. Its adapter pages the paid or free
 * ranking from ConfigManager according to the isFree argument and shows a rank number on each
 * cell. Opening a cell needs a network connection. It starts the detail activity with the clicked
 * resId and the whole loaded list, so the detail screen can find the item without a new request.
 */
package com.dalneno.videopaper.wallpaper.qqwechat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.bean.WallpaperQQWechatBean;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.net.ConfigManager;
import com.dalneno.videopaper.wallpaper.WallpaperGridAdapter;
import com.dalneno.videopaper.wallpaper.RankGridFragment;

import java.util.ArrayList;

/**
 * QQ微信壁纸榜单，三列排列，点击打开壁纸详情
 */
public class QQWechatRankFragment extends RankGridFragment<WallpaperQQWechatBean> {

    public static QQWechatRankFragment newInstance(boolean isFree, int reportId) {
        return withArgs(new QQWechatRankFragment(), isFree, reportId);
    }

    @Override
    protected EnhanceRecyclerAdapter<WallpaperQQWechatBean> createAdapter(Bundle arguments) {
        return new RankAdapter(getActivity(), arguments.getBoolean("isFree"));
    }

    @Override
    protected boolean open(WallpaperQQWechatBean bean) {
        if (!checkNetwork()) {
            return false;
        }
        Intent intent = new Intent(AppContext.getContext(), QQWechatWallpaperMultiDetailActivity.class);
        intent.putExtra("resId", bean.resId);
        // The data is copied into an ArrayList because the extra requires that type; the detail
        // screen searches this list for resId before making any request.
        intent.putParcelableArrayListExtra("initList", new ArrayList<>(adapter.getDataList()));
        intent.putExtra("fromSp", AnalyticsKeys.SP_QQ_WECHAT_WALLPAPER);
        IntentUtils.startActivity(AppContext.getContext(), intent);
        return true;
    }

    @Override
    protected int clickLabel() {
        return R.string.hot_search_qqwechat_click_item;
    }

    /**
     * 榜单列表，按名次显示缩略图和标题
     */
    static class RankAdapter extends WallpaperGridAdapter<WallpaperQQWechatBean> {

        private final boolean isFree;

        RankAdapter(Context context, boolean isFree) {
            // true turns on the rank badge in WallpaperGridAdapter.
            super(context, true);
            this.isFree = isFree;
        }

        @Override
        protected DataSource<WallpaperQQWechatBean> loadData(Bundle extras) {
            // pageIndex and pageSize are paging state inherited from EnhanceRecyclerAdapter.
            return ConfigManager.getQQWechatRankList(isFree, pageIndex, pageSize);
        }

        @Override
        protected String thumbUrl(WallpaperQQWechatBean item) {
            return item.thumbUrl;
        }

        @Override
        protected CharSequence title(WallpaperQQWechatBean item) {
            return item.title;
        }
    }
}
