/*
 * Holds the item list and binds it to RecyclerView rows for one fixed layout, or for several
 * layouts through a LayoutProvider. Data goes through append, which can run each item through an
 * ItemFilter before adding it. getItemCount can cap the visible rows at maxItemCount. Holders are
 * BaseRecyclerViewHolder instances that read onItemClickListener back from this adapter. When
 * hasHeaderView is overridden to return true, row 0 spans the full width in both grid and
 * staggered layouts.
 */
package com.dalneno.corelib.rv;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表通用适配器：持有数据列表，按布局(或布局提供者)创建BaseRecyclerViewHolder，分发条目点击与触摸
 */
public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 多种条目时按位置提供条目类型，按类型提供布局
     */
    public interface LayoutProvider {

        int getViewType(int position);

        int getLayoutId(int viewType);
    }

    protected Context context;

    /**
     * getDataList returns this same list, so a caller who changes it must call a notify method.
     */
    protected List<T> dataList = new ArrayList<>();

    private int layoutId;

    private LayoutProvider layoutProvider;

    private ItemFilter<T> itemFilter;

    /** 最多显示的条数，0为不限 */
    private int maxItemCount;

    /**
     * Left package-private so that BaseRecyclerViewHolder.onClick can read the listener when a row
     * is clicked.
     */
    OnItemClickListener onItemClickListener;

    private View.OnTouchListener onItemTouchListener;

    /**
     * 只有一种条目
     */
    public BaseRecyclerAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public BaseRecyclerAdapter(Context context, LayoutProvider layoutProvider) {
        this.context = context;
        this.layoutProvider = layoutProvider;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemTouchListener(View.OnTouchListener listener) {
        this.onItemTouchListener = listener;
        // A full rebind is needed so that rows already on screen get the new touch listener in
        // onBindViewHolder.
        notifyDataSetChanged();
    }

    /**
     * 数据加入列表前的过滤，为null时全部加入
     */
    public void setItemFilter(ItemFilter<T> filter) {
        this.itemFilter = filter;
    }

    /**
     * 最多显示的条数，0为不限
     */
    public void setMaxItemCount(int maxItemCount) {
        this.maxItemCount = maxItemCount;
        notifyDataSetChanged();
    }

    /**
     * 第一行是否为占满整行的头部
     */
    public boolean hasHeaderView() {
        return false;
    }

    /**
     * 是否用于瀑布流；瀑布流追加数据时只通知新增的行，避免已显示的条目重排
     */
    public boolean isStaggeredLayout() {
        return false;
    }

    /**
     * 用新数据替换列表，null时清空
     */
    public void setItems(List<T> items) {
        // Clearing before append means a filter that checks the current list for duplicates only
        // compares against the new items.
        dataList.clear();
        append(items);
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     */
    public void addData(List<T> items) {
        append(items);
        notifyDataSetChanged();
    }

    /**
     * 经过滤后加入列表，返回加入的条数
     */
    int append(List<T> items) {
        int count = 0;
        if (items != null) {
            for (T item : items) {
                // The filter gets the list before the item is added, so in-batch duplicates can be
                // rejected too. Returning false drops the item.
                if (itemFilter == null || itemFilter.addIfNew(dataList, item)) {
                    dataList.add(item);
                    count++;
                }
            }
        }
        return count;
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * 位置上的数据，越界时返回null
     */
    public T getItem(int position) {
        if (position < 0 || position >= dataList.size()) {
            return null;
        }
        return dataList.get(position);
    }

    public List<T> getDataList() {
        return dataList;
    }

    public boolean isDataEmpty() {
        return dataList.isEmpty();
    }

    @Override
    public int getItemCount() {
        int size = dataList.size();
        // Only the visible count is capped, and dataList keeps every item. Example: 50 items with
        // a cap of 20 show 20 rows, and a cap of 0 shows all 50.
        return maxItemCount > 0 && size > maxItemCount ? maxItemCount : size;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a provider every row is type 0, which matches the single layoutId.
        return layoutProvider != null ? layoutProvider.getViewType(position) : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    public BaseRecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The provider's layout wins and layoutId is ignored. Inflating with the parent and false
        // takes the parent's layout params without attaching the view.
        int layout = layoutProvider != null ? layoutProvider.getLayoutId(viewType) : layoutId;
        View itemView = LayoutInflater.from(context).inflate(layout, parent, false);
        return new BaseRecyclerViewHolder(itemView, this, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The touch listener is set on every bind, including null, so a recycled row never keeps
        // an old listener.
        holder.itemView.setOnTouchListener(onItemTouchListener);
        onBindHolder((BaseRecyclerViewHolder) holder, position);
    }

    /**
     * 子类在此绑定条目
     */
    protected void onBindHolder(BaseRecyclerViewHolder holder, int position) {
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is only installed when the layout manager is already set at attach time.
        // Setting a GridLayoutManager later gets no header span.
        if (manager instanceof GridLayoutManager && hasHeaderView()) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Row 0 takes every span, so it fills the row. Example: with 3 spans, position
                    // 0 is 3 wide and each other row is 1.
                    return position == 0 ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Staggered grids have no span lookup, so the header row is marked full-span on its own
        // layout params when it is attached.
        if (hasHeaderView() && holder.getLayoutPosition() == 0
                && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }
}
