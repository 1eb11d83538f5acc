/*
 * Feeds a paged star ranking list into a RecyclerView. loadData pulls each page from ConfigManager
 * and copies its non-null items into starList. On the first page it also folds the top three
 * entries into the first item's subStars, so one header row can show them. getItemViewType,
 * getItemCount and getStar share one offset rule: for RANK_TYPE_GENERAL an extra title row with
 * rank tabs sits at position 0, which moves the header to 1 and shifts every data index down by
 * one. onBindHolder picks a binder by view type; header taps report a slot index 0–2 through
 * OnStarClickListener, and tab taps open StarRankActivity for another rank type.
 */
package com.dalneno.videopaper.star.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.BaseRecyclerAdapter;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.net.ConfigManager;
import com.dalneno.videopaper.star.StarRankActivity;
import com.dalneno.videopaper.star.StarRankFragment;
import com.dalneno.videopaper.star.model.StarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 明星榜单适配器
 */
public class StarRankAdapter extends EnhanceRecyclerAdapter {

    public static final int ITEM_TYPE_HEADER = 1;
    public static final int ITEM_TYPE_TITLE = 2;
    public static final int ITEM_TYPE_NORMAL = 0;
    /**
     * Maps each view type to its layout, and an unknown type yields layout id 0. The provider is
     * static, so every adapter instance shares it.
     */
    private static BaseRecyclerAdapter.LayoutProvider itemLayoutProvider = new BaseRecyclerAdapter.LayoutProvider() {
        @Override
        public int getViewType(int viewType) {
            return 0;
        }

        @Override
        public int getLayoutId(int viewType) {
            int layoutId = 0;
            switch (viewType) {
                case ITEM_TYPE_NORMAL:
                    layoutId = R.layout.star_rank_list_item;
                    break;
                case ITEM_TYPE_HEADER:
                    layoutId = R.layout.star_rank_top_view;
                    break;
                case ITEM_TYPE_TITLE:
                    layoutId = R.layout.star_rank_list_title_layout;
                    break;
            }
            return layoutId;
        }
    };
    /**
     * Decides the row layout: RANK_TYPE_GENERAL adds the title row and the one-position offset
     * used in item counting, lookup and rank numbering.
     */
    private int rankType; //榜单类型
    private OnStarClickListener clickListener;
    /**
     * Analytics event id for tab clicks; the value -1 means no event is sent.
     */
    private int analyticsId = -1;
    /**
     * Holds the non-null stars loaded so far, in load order, and is cleared when page 1 loads.
     * Items 1 and 2 of the first page stay here even after they are removed from the returned
     * page.
     */
    private List<StarInfo> starList = new ArrayList<>();

    public StarRankAdapter(Context context, int rankType, int id) {
        super(context, itemLayoutProvider);
        this.rankType = rankType;
        this.analyticsId = id;
        // Lets the base class request further pages through loadData.
        setLoadMoreEnabled(true);
    }

    /**
     * Returns the field itself rather than a copy, so callers see later page loads.
     */
    public List<StarInfo> getStars() {
        return starList;
    }

    /**
     * Routes base-class lookups through getStar so they get the same position offset that binding
     * uses.
     */
    @Override
    public Object getItem(int position) {

        return getStar(position);
    }


    @Override
    public void onBindHolder(final BaseRecyclerViewHolder holder, int position) {
        super.onBindHolder(holder, position);
        StarInfo starInfo = getStar(position);

        int itemViewType = holder.getViewType();
        switch (itemViewType) {
            case ITEM_TYPE_NORMAL:
                bindNormalItem(holder, position, starInfo);
                break;
            case ITEM_TYPE_HEADER:
                // The header reads the top three from subStars, which loadData fills only when
                // page 1 has at least three items.
                bindTopStars(holder, starInfo.subStars);
                break;
            case ITEM_TYPE_TITLE:
                setupRankTabs(holder);
                break;
        }
    }

    /**
     * Wires the four rank tabs of the title row. Each tap sends its analytics event only when
     * analyticsId is set, then opens StarRankActivity with that tab's rank type and the tab's
     * displayed text.
     */
    private void setupRankTabs(final BaseRecyclerViewHolder holder) {
        holder.setOnClickListener(R.id.tv_rank_china, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (-1 != analyticsId) {
                    Analytics.onEvent(AppContext.getContext(), analyticsId, R.string.hot_search_star_click_china);
                }
                StarRankActivity.start(AppContext.getContext(), StarRankFragment.RANK_TYPE_CHINA, ((TextView) holder.getView(R.id.tv_rank_china)).getText().toString());
            }
        });
        holder.setOnClickListener(R.id.tv_rank_korea, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (-1 != analyticsId) {
                    Analytics.onEvent(AppContext.getContext(), analyticsId, R.string.hot_search_star_click_korea);
                }
                StarRankActivity.start(AppContext.getContext(), StarRankFragment.RANK_TYPE_KOREA, ((TextView) holder.getView(R.id.tv_rank_korea)).getText().toString());
            }
        });
        holder.setOnClickListener(R.id.tv_rank_daily, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (-1 != analyticsId) {
                    Analytics.onEvent(AppContext.getContext(), analyticsId, R.string.hot_search_star_click_daily);
                }
                StarRankActivity.start(AppContext.getContext(), StarRankFragment.RANK_TYPE_DAILY, ((TextView) holder.getView(R.id.tv_rank_daily)).getText().toString());
            }
        });
        holder.setOnClickListener(R.id.tv_rank_new_power, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (-1 != analyticsId) {
                    Analytics.onEvent(AppContext.getContext(), analyticsId, R.string.hot_search_star_click_new_power);
                }
                StarRankActivity.start(AppContext.getContext(), StarRankFragment.RANK_TYPE_NEW_POWER, ((TextView) holder.getView(R.id.tv_rank_new_power)).getText().toString());
            }
        });
    }

    /**
     * 绑定前三明星
     */
    private void bindTopStars(BaseRecyclerViewHolder holder, List<StarInfo> subStars) {
        // A null or empty list binds nothing and leaves the header views as they were.
        if (subStars == null || subStars.isEmpty()) {
            return;
        }

        // Each slot is bound only if the list reaches it, so with two stars the third slot keeps
        // whatever a recycled holder last showed.
        if (subStars.size() > 0) {
            holder.setImage(R.id.img_head_1, subStars.get(0).avatarUrl, ImageDisplayOptions.USER_ICON_OPTIONS);
            holder.setText(R.id.tv_star_1, subStars.get(0).name);
            holder.setText(R.id.tv_influence_1, subStars.get(0).influence);
            // The avatar area and the support button share one listener. It reports the slot
            // index, 0 here, not an adapter position.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != clickListener) {
                        clickListener.onStarClick(0);
                    }
                }
            };
            holder.setOnClickListener(R.id.layout_star_info_1, onClickListener);
            holder.setOnClickListener(R.id.btn_support_1, onClickListener);
        }

        if (subStars.size() > 1) {
            holder.setImage(R.id.img_head_2, subStars.get(1).avatarUrl, ImageDisplayOptions.USER_ICON_OPTIONS);
            holder.setText(R.id.tv_star_2, subStars.get(1).name);
            holder.setText(R.id.tv_influence_2, subStars.get(1).influence);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != clickListener) {
                        clickListener.onStarClick(1);
                    }
                }
            };
            holder.setOnClickListener(R.id.layout_star_info_2, onClickListener);
            holder.setOnClickListener(R.id.btn_support_2, onClickListener);
        }
        if (subStars.size() > 2) {
            holder.setImage(R.id.img_head_3, subStars.get(2).avatarUrl, ImageDisplayOptions.USER_ICON_OPTIONS);
            holder.setText(R.id.tv_star_3, subStars.get(2).name);
            holder.setText(R.id.tv_influence_3, subStars.get(2).influence);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != clickListener) {
                        clickListener.onStarClick(2);
                    }
                }
            };
            holder.setOnClickListener(R.id.layout_star_info_3, onClickListener);
            holder.setOnClickListener(R.id.btn_support_3, onClickListener);
        }

    }

    /**
     * 绑定正常项
     */
    private void bindNormalItem(BaseRecyclerViewHolder holder, int position, StarInfo item) {

        holder.setData(item);
        holder.setImage(R.id.img_star_head, item.avatarUrl, ImageDisplayOptions.VIDEO_UNIT_ITEM_OPTIONS);
        // The rank shown is position + 3, minus 1 for the general list because of its title row.
        // Example: in a non-general list, position 1 (the first row after the header, which holds
        // ranks 1–3) shows 4; in the general list, position 2 also shows 4.
        holder.setText(R.id.tv_rank_index, position + 3 - (StarRankFragment.RANK_TYPE_GENERAL == rankType ? 1 : 0) + "");
        holder.setText(R.id.tv_star_name, item.name);
        holder.setText(R.id.tv_star_influence, item.influence);
    }

    @Override
    protected DataSource<StarInfo> loadData(Bundle bundle) {
        // pageIndex and pageSize come from the base class, and pageIndex 1 is the first page.
        DataSource<StarInfo> starInfoDataSource = ConfigManager.getStarRankList(rankType, pageIndex, pageSize);
        if (null == starList) {
            starList = new ArrayList<>();
        }
        // A first-page load acts as a refresh, so stars from earlier pages are dropped.
        if (1 == pageIndex) {
            starList.clear();
        }
        // Null entries are skipped for starList but remain in the returned page.
        if (null != starInfoDataSource && null != starInfoDataSource.items && !starInfoDataSource.items.isEmpty()) {
            for (int i = 0; i < starInfoDataSource.items.size(); i++) {
                if (null != starInfoDataSource.items.get(i)) {
                    starList.add(starInfoDataSource.items.get(i));
                }
            }
        }
        if (1 == pageIndex && null != starInfoDataSource) {
            // A full first page forces hasMore to true, so more pages can still be loaded whatever
            // the server reported.
            if (null != starInfoDataSource.items && starInfoDataSource.items.size() >= pageSize) {
                starInfoDataSource.getPageInfo().hasMore = true;
            }

            // 前三名合并到第一项中，作为头部展示
            if (null != starInfoDataSource.items && starInfoDataSource.items.size() >= 3) {
                // Example: items A,B,C,D become A(subStars A,B,C),D. Index 1 is removed twice
                // because the list shifts after the first removal, and A is both the header row's
                // item and the first of its own subStars.
                List<StarInfo> infoList = new ArrayList<>();
                infoList.add(starInfoDataSource.items.get(0));
                infoList.add(starInfoDataSource.items.get(1));
                infoList.add(starInfoDataSource.items.get(2));
                starInfoDataSource.items.get(0).subStars.addAll(infoList);
                starInfoDataSource.items.remove(1);
                starInfoDataSource.items.remove(1);
            }
        }
        return starInfoDataSource;
    }

    @Override
    public int getItemViewType(int position) {
        // General list: the title is at 0 and the header at 1. Other lists: the header is at 0.
        // Every other position is a normal row.
        int itemType = ITEM_TYPE_NORMAL;
        switch (rankType) {
            case StarRankFragment.RANK_TYPE_GENERAL:
                if (position == 0) {
                    itemType = ITEM_TYPE_TITLE;
                } else if (position == 1) {
                    itemType = ITEM_TYPE_HEADER;
                }
                break;

            default:
                if (position == 0) {
                    itemType = ITEM_TYPE_HEADER;
                }
                break;
        }
        return itemType;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the general list's title row, which has no data item.
        int count = super.getItemCount();
        return count + (StarRankFragment.RANK_TYPE_GENERAL == rankType ? 1 : 0);
    }


    public StarInfo getStar(int position) {
        // Undoes the title-row offset; for example, general position 2 reads data item 1.
        int pos = position - (StarRankFragment.RANK_TYPE_GENERAL == rankType ? 1 : 0);
        return (StarInfo) super.getItem(pos);
    }

    public int getPage() {
        return pageIndex;
    }


    @Override
    public void refresh(Bundle bundle) {
        super.refresh(bundle);
    }

    /**
     * Receives the header slot index 0, 1 or 2 of the tapped star.
     */
    public interface OnStarClickListener {
        void onStarClick(int pos);
    }

    public void setOnStarClickListener(StarRankAdapter.OnStarClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
