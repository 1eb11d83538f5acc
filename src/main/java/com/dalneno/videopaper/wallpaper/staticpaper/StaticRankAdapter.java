/*
 * Paging adapter for the static wallpaper ranking that folds the first three entries into one
 * header row. getItemCount, getItemViewType and getItem translate between list positions and data
 * positions: position 0 is the header, and any position p above 0 maps to data index p + 2. The
 * header fills its three slots straight from the data. Normal rows take their rank number from the
 * position. A click on a header thumbnail goes to the OnWallpaperClickListener with that entry's
 * data index.
 */
package com.dalneno.videopaper.wallpaper.staticpaper;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalneno.corelib.bean.WallpaperStaticBean;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.BaseRecyclerAdapter;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.net.ConfigManager;

/**
 * 静态壁纸榜单适配器：前三名合为占满一行的头部，其余按排名逐个显示
 */
public class StaticRankAdapter extends EnhanceRecyclerAdapter<WallpaperStaticBean> {

    public static final int ITEM_TYPE_NORMAL = 0;
    public static final int ITEM_TYPE_HEADER = 1;

    /** 头部显示的名次数 */
    private static final int TOP_COUNT = 3;

    /**
     * getLayoutId picks the header layout for ITEM_TYPE_HEADER and the list-item layout for any
     * other type.
     */
    private static BaseRecyclerAdapter.LayoutProvider layoutProvider = new BaseRecyclerAdapter.LayoutProvider() {
        @Override
        public int getViewType(int position) {
            return 0;
        }

        @Override
        public int getLayoutId(int viewType) {
            return ITEM_TYPE_HEADER == viewType ? R.layout.static_rank_top_view : R.layout.static_rank_list_item;
        }
    };

    /**
     * Entry i of each array is the view for data index i, so both arrays must hold TOP_COUNT
     * entries.
     */
    private static final int[] TOP_THUMB_IDS = {R.id.iv_rank_thumb_1, R.id.iv_rank_thumb_2, R.id.iv_rank_thumb_3};
    private static final int[] TOP_TITLE_IDS = {R.id.tv_rank_title_1, R.id.tv_rank_title_2, R.id.tv_rank_title_3};

    /** true为免费榜，false为付费榜 */
    private boolean isFree;

    private OnWallpaperClickListener wallpaperClickListener;

    public interface OnWallpaperClickListener {
        /**
         * @param pos 头部中被点击的名次(从0开始)，即数据列表中的位置
         */
        void onWallpaperClick(int pos);
    }

    public StaticRankAdapter(Context context, boolean isFree) {
        super(context, layoutProvider);
        this.isFree = isFree;
        setLoadMoreEnabled(true);
    }

    public void setOnWallpaperClickListener(OnWallpaperClickListener listener) {
        this.wallpaperClickListener = listener;
    }

    @Override
    protected DataSource<WallpaperStaticBean> loadData(Bundle extras) {
        return ConfigManager.getStaticRankList(isFree, pageIndex, pageSize);
    }

    @Override
    public int getItemCount() {
        int size = super.getItemCount();
        // Example: 10 items give 8 rows (the header plus 7); 2 items give 1 row, the header alone;
        // 0 items give no rows.
        return size > TOP_COUNT ? size - TOP_COUNT + 1 : (size > 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return 0 == position ? ITEM_TYPE_HEADER : ITEM_TYPE_NORMAL;
    }

    /**
     * 列表位置上的壁纸，头部为第一名
     */
    @Override
    public WallpaperStaticBean getItem(int position) {
        // Example: position 1 maps to data index 3, the fourth entry; position 0 returns the
        // first-ranked entry, which stands for the header.
        return super.getItem(0 == position ? 0 : position + TOP_COUNT - 1);
    }

    @Override
    protected void onBindHolder(BaseRecyclerViewHolder holder, int position) {
        if (ITEM_TYPE_HEADER == holder.getViewType()) {
            for (int i = 0; i < TOP_COUNT; i++) {
                final int rank = i;
                // super.getItem skips the position mapping, so i is a raw data index. A null slot,
                // as when fewer than three items are loaded, is made INVISIBLE so it keeps its
                // space, and its title is cleared.
                WallpaperStaticBean bean = super.getItem(i);
                holder.setVisibility(TOP_THUMB_IDS[i], bean == null ? View.INVISIBLE : View.VISIBLE);
                if (bean == null) {
                    holder.setText(TOP_TITLE_IDS[i], "");
                    continue;
                }
                holder.setImage(TOP_THUMB_IDS[i], bean.thumbUrl, ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS);
                holder.setText(TOP_TITLE_IDS[i], bean.title);
                // rank is a final copy of i, so each listener reports its own slot.
                holder.setOnClickListener(TOP_THUMB_IDS[i], new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (wallpaperClickListener != null) {
                            wallpaperClickListener.onWallpaperClick(rank);
                        }
                    }
                });
            }
            return;
        }
        WallpaperStaticBean bean = getItem(position);
        holder.setData(bean);
        // Example: position 1 shows rank 4, because ranks 1 to 3 are in the header.
        holder.setText(R.id.tv_rank_index, String.valueOf(position + TOP_COUNT));
        holder.setImage(R.id.iv_wallpaper_thumb, bean.thumbUrl, ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS);
        holder.setText(R.id.tv_wallpaper_title, bean.title);
    }
}
