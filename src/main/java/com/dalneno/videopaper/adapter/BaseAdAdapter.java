/*
 * Adapter for video cards loaded page by page for the tags named in the load extras; each card
 * binds its thumbnail and name. Child click listeners are registered by view id ahead of time and
 * attached to the matching child views each time a card is bound. The grid column count is
 * captured when the adapter is attached.
 */
package com.dalneno.videopaper.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.AdExtendRecyclerAdapter;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.TagSubListActivity;
import com.dalneno.videopaper.net.ConfigManager;

/**
 * 视频卡片列表：按标签分页加载视频，卡片显示封面和名称；卡片内的子View可另设点击监听
 */
public class BaseAdAdapter extends AdExtendRecyclerAdapter<MaterialItem> {

    /**
     * Keyed by child view id; registering the same id again replaces the earlier listener.
     */
    private final SparseArray<OnItemClickListener> childClickListeners = new SparseArray<>();

    /**
     * Stays 1 unless the adapter is attached to a RecyclerView that uses a GridLayoutManager.
     */
    private int spanCount = 1;

    /**
     * @param source 列表来源，用于统计
     */
    public BaseAdAdapter(Context context, int layoutId, int source) {
        super(context, layoutId, true);
        this.source = source;
    }

    /**
     * 列表头部的条数
     */
    public int getHeaderSize() {
        return hasHeaderView() ? 1 : 0;
    }

    /**
     * 所在网格的列数，不在网格中时为1
     */
    public int getSpanCount() {
        return spanCount;
    }

    /**
     * 卡片中viewId的子View被点击时回调，position为卡片的位置
     */
    public void setOnItemChildClickListener(int viewId, OnItemClickListener listener) {
        // Affects only cards bound after this call, because listeners are attached in
        // onBindHolder.
        childClickListeners.put(viewId, listener);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
        }
    }

    /**
     * extras带标签id(多个以逗号分隔)和是否只要明星标签
     */
    @Override
    protected DataSource<MaterialItem> loadData(Bundle extras) {
        // extras must not be null; pageIndex and pageSize come from the base adapter's paging
        // state.
        return ConfigManager.getTagVideos(extras.getString(TagSubListActivity.EXTRA_TAG_IDS),
                extras.getBoolean(TagSubListActivity.EXTRA_TAG_STARS_LIST), pageIndex, pageSize);
    }

    @Override
    protected void onBindHolder(final BaseRecyclerViewHolder holder, int position) {
        MaterialItem item = getItem(position);
        holder.setData(item);
        holder.setImage(R.id.iv_video_thumb, item.thumbUrl, ImageDisplayOptions.VIDEO_UNIT_ITEM_OPTIONS);
        holder.setText(R.id.tv_video_desc, item.name);
        for (int i = 0; i < childClickListeners.size(); i++) {
            final OnItemClickListener listener = childClickListeners.valueAt(i);
            holder.setOnClickListener(childClickListeners.keyAt(i), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so
                    // recycled or moved cards report their current place; NO_POSITION, for a card
                    // being removed, is ignored.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        listener.onItemClick((ViewGroup) holder.itemView.getParent(), v, adapterPosition, holder.getViewType());
                    }
                }
            });
        }
    }
}
