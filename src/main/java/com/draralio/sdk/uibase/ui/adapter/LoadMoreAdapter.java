/*
 * Wraps another adapter and appends one extra row, the footer, just past the inner items. Calls
 * for inner positions are forwarded unchanged, so inner and outer positions match. Each bind runs
 * checkLoadMore, which tells the listener which footer state to show. It also asks the listener
 * for the next page when the bound row is near the end.
 */
package com.draralio.sdk.uibase.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 给内层 adapter 加一个加载更多的尾部（LoadMoreView）。滑到离末尾 preLoadNum 条以内时请求下一页
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns this only for the position equal to the inner count, which is the
     * last row.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mInner;
    private final LoadMoreView mFooter;
    private int mPreLoadNum;
    private OnLoadMoreListener mListener;

    public LoadMoreAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> inner, LoadMoreView footer) {
        mInner = inner;
        mFooter = footer;
    }

    public void setPreLoadNum(int preLoadNum) {
        mPreLoadNum = preLoadNum;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position == mInner.getItemCount() ? TYPE_FOOTER : mInner.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The single footer view is reused for every footer holder; a View can have only one
            // parent, so it is detached first, or adding it again would throw.
            if (mFooter.getParent() instanceof ViewGroup) {
                ((ViewGroup) mFooter.getParent()).removeView(mFooter);
            }
            // RecyclerView requires its own LayoutParams type on item views.
            mFooter.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(mFooter) {
            };
        }
        return mInner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            mInner.onBindViewHolder(holder, position);
        }
        // Runs for the footer too, so reaching the footer alone can trigger a request.
        checkLoadMore(position);
    }

    /**
     * 状态：1 加载中，2 没有更多，3 隐藏尾部
     */
    private void checkLoadMore(int position) {
        if (mListener == null) {
            return;
        }
        // The checks run in this order: no data hides the footer, no more pages shows the end
        // state, and otherwise a request is made near the end. Example: with 10 inner items and
        // preLoadNum 2, positions 8, 9 and the footer at 10 request; with preLoadNum 0 only the
        // footer does.
        if (mListener.noData()) {
            mListener.load(3);
        } else if (!mListener.hasMoreData()) {
            mListener.load(2);
        } else if (position >= mInner.getItemCount() - mPreLoadNum) {
            mListener.load(1);
            // Fires on every qualifying bind, so the listener has to ignore requests while a page
            // is already loading.
            mListener.onLoadMoreRequested();
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer, which is present even when the inner list is empty.
        return mInner.getItemCount() + 1;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Footer attach and detach events are not forwarded to the inner adapter.
        if (holder.itemView != mFooter) {
            mInner.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder.itemView != mFooter) {
            mInner.onViewDetachedFromWindow(holder);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();

        boolean hasMoreData();

        boolean noData();

        void load(int status);
    }
}
