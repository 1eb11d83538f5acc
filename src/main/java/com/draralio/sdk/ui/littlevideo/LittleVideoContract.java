/*
 * Splits the little-video screen into a View, which refreshes rows, shows load states and plays a
 * position, and a Presenter, which owns the mixed list of videos and ad slots, loads pages and
 * requests ads.
 */
package com.draralio.sdk.ui.littlevideo;

import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import java.util.List;

/**
 * 小视频页的 View 与 Presenter
 */
public interface LittleVideoContract {

    interface View {
        void notifyDataChanged();

        void notifyItemChange(int position);

        void notifyItemRangeInsert(int positionStart, int itemCount);

        void notifyItemInsert(int position);

        int getCurrentPosition();

        void showError(LoadingView.Type type);

        void play(int position, boolean scrolled);

        void setPresenter(Presenter presenter);

        /**
         * Told when no ad could be found for a slot.
         */
        void onNoAD(AdEntity adEntity);
    }

    interface Presenter {
        void setList(List list);

        /**
         * 列表数据：视频（MediaInfo）与广告（AdEntity）
         */
        List getList();

        /**
         * @param first   true 整页加载（显示加载中），false 下拉刷新或加载更多
         * @param refresh true 从头加载或刷新，false 加载更多
         */
        void loadData(boolean first, boolean refresh);

        boolean hasMoreData();

        void preload(int position);

        void requestTextAd(AdEntity adEntity);

        void requestFeedAd(boolean isRefresh);

        void requestFeedAd(AdEntity adEntity);
    }
}
