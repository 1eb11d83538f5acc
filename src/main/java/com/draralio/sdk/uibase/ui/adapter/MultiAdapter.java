/*
 * Shows a mixed list, giving each row to one registered ItemViewHolder chosen by the class of the
 * row's data. register() records each holder, plus the data type T it declares, found by
 * reflection. A row's view type is the index of the first registered type that the item is an
 * instance of. onCreateViewHolder and onBindViewHolder use that same index to find the holder.
 * Item clicks and attach and detach events go to optional listeners.
 */
package com.draralio.sdk.uibase.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 多类型列表：每种数据由 register 的 ItemViewHolder 展示，按数据的类型（ItemViewHolder 声明的 T）选择
 */
public class MultiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * mHolders and mTypes are parallel lists: index i in each belongs to the same registration and
     * serves as view type i.
     */
    private final List<ItemViewHolder> mHolders = new ArrayList<>();
    private final List<Class<?>> mTypes = new ArrayList<>();
    private List mList = new ArrayList();
    private OnViewWindowListener mViewWindowListener;
    private OnItemClickListener mOnItemClickListener;

    public void register(ItemViewHolder holder) {
        mHolders.add(holder);
        // Example: for LittleVideoViewHolder, declared as ItemViewHolder<MediaInfo,
        // InnerViewHolder>, this records MediaInfo.class.
        mTypes.add(dataClass(holder.getClass()));
    }

    /**
     * 直接使用传入的 list（不复制），列表的增删由持有者通知
     */
    public void set(List list) {
        mList = list == null ? new ArrayList() : list;
        notifyDataSetChanged();
    }

    public void setViewWindowListener(OnViewWindowListener listener) {
        mViewWindowListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = mList.get(position);
        // The first match wins, so a holder for a subclass must be registered before one for its
        // superclass; a holder whose type resolves to Object matches every item.
        for (int i = 0; i < mTypes.size(); i++) {
            if (mTypes.get(i).isInstance(item)) {
                return i;
            }
        }
        // An item with no matching holder fails here rather than showing as an empty row.
        throw new IllegalStateException("no ItemViewHolder registered for " + item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the index from getItemViewType, so it selects the holder registered at that
        // index.
        final RecyclerView.ViewHolder holder = mHolders.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time, so it follows moves made since the
                    // holder was created; it can be NO_POSITION while the item is being removed.
                    mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is worked out again on each bind from the item now at this position.
        mHolders.get(getItemViewType(position)).onBindViewHolder(holder, position, mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (mViewWindowListener != null) {
            mViewWindowListener.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (mViewWindowListener != null) {
            mViewWindowListener.onViewDetachedFromWindow(holder);
        }
    }

    /**
     * ItemViewHolder 子类声明的数据类型 T
     */
    private static Class<?> dataClass(Class<?> cls) {
        // Walks up the class chain until it finds a class whose generic superclass is
        // ItemViewHolder with type arguments, then returns the first argument.
        while (cls != null && cls != Object.class) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == ItemViewHolder.class) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                // A parameterized argument such as List<String> yields its raw class, List.
                if (arg instanceof ParameterizedType) {
                    arg = ((ParameterizedType) arg).getRawType();
                }
                // A type variable is not a Class and falls back to Object.class, as does a chain
                // that never names ItemViewHolder with type arguments.
                return arg instanceof Class ? (Class<?>) arg : Object.class;
            }
            cls = cls.getSuperclass();
        }
        return Object.class;
    }

    /**
     * Called after the base adapter's own handling, for every row this adapter attaches or
     * detaches.
     */
    public interface OnViewWindowListener {
        void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder);

        void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
