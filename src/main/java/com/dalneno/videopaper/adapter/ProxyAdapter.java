/*
 * Presents a wrapped adapter's items by handing it view types, the item count, holder creation and
 * binding.
 */
package com.dalneno.videopaper.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 包装另一个适配器，把条目的创建、绑定和数量都交给它
 */
public class ProxyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> inner;

    public ProxyAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> inner) {
        this.inner = inner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        inner.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return inner.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount();
    }

    /**
     * 被包装的数据已改变，刷新整个列表
     */
    public void notifyDataChanged() {
        // Notifications sent on the inner adapter reach only that adapter's own observers, so
        // changes must be announced through this method to update a RecyclerView that shows the
        // proxy.
        notifyDataSetChanged();
    }
}
